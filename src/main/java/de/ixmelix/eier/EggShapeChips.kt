/*
 * Renders a filter chip for each EGG_SHAPES entry, selected when it equals the shared shape value,
 * and toggles that value when a chip is clicked.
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
fun FlowRowScope.EggShapeChips(eshape: MutableState<String>) {
    EGG_SHAPES.forEach { s ->
        val selected = eshape.value == s
        val onClick = remember(s) { { selectEggShape(eshape, s) } }
        FilterChip(selected, onClick, { Text(s) })
    }
}

private fun selectEggShape(eshape: MutableState<String>, s: String) {
    // Clicking the selected shape clears it to empty, so at most one shape is chosen, and none is
    // also allowed.
    eshape.value = if (eshape.value == s) "" else s
}
