/*
 * Renders one filter chip per STATUS entry and marks the chip equal to the shared status as
 * selected. Clicking a chip writes its value into that status.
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
fun FlowRowScope.BirdEditStatusChips(status: MutableState<String>) {
    STATUS.forEach { s ->
        val selected = status.value == s
        val onClick = remember(s) { { setStatus(status, s) } }
        FilterChip(selected, onClick, { Text(s) })
    }
}

private fun setStatus(status: MutableState<String>, s: String) {
    // Unlike the egg shape and size chips, clicking the selected chip keeps it selected instead of
    // clearing it.
    status.value = s
}
