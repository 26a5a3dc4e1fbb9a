/*
 * Renders a filter chip for each EGG_SIZES entry that toggles the shared size value. It also keeps
 * the shared weight text consistent with that size. A click first sets or clears the size, then
 * checks any numeric weight against the size that sizeForWeight derives from it.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun FlowRowScope.EggSizeChips(esize: MutableState<String>, eweight: MutableState<String>) {
    EGG_SIZES.forEach { s ->
        val selected = esize.value == s
        val onClick = remember(s) { { selectEggSize(esize, eweight, s) } }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { Text(s) }
        )
    }
}

private fun selectEggSize(esize: MutableState<String>, eweight: MutableState<String>, s: String) {
    esize.value = if (esize.value == s) "" else s
    // Drop an entered weight that no longer matches the chosen size
    val weight = eweight.value.toIntOrNull()
    // The check compares against the newly set size, so clearing the size also drops a numeric
    // weight whose derived size is not empty.
    if (weight != null && sizeForWeight(weight) != esize.value) {
        eweight.value = ""
    }
}
