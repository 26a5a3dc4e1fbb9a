/*
 * Shows the assigned stall's name, found by matching the stored stall id against the stalls in the
 * app state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RowScope.BirdEditStallLabel(state: AppState, stall: MutableState<String>) {
    // An empty or unknown id matches nothing and shows keiner.
    val stallName = state.stalls.firstOrNull { it.id == stall.value }?.name ?: "keiner"
    Text("Stall: $stallName")
}
