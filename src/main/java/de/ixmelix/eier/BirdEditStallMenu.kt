/*
 * Builds the entries of a dropdown for choosing a bird's stall: first an entry that clears the
 * choice, then one entry per stall in the app state. Each click writes either the stall's id or an
 * empty string into the shared stall state, then closes the menu by setting the open flag to
 * false.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.BirdEditStallMenu(state: AppState, stall: MutableState<String>, stallOpen: MutableState<Boolean>) {
    // First entry removes the stall assignment
    val onDismiss = remember { { clearStall(stall, stallOpen) } }
    DropdownMenuItem(text = { Text("keiner") }, onClick = onDismiss)
    state.stalls.forEach { place ->
        val onClick = remember(place) { { selectStall(place, stall, stallOpen) } }
        DropdownMenuItem(text = { Text(place.name) }, onClick = onClick)
    }
}

private fun selectStall(place: Place, stall: MutableState<String>, stallOpen: MutableState<Boolean>) {
    stall.value = place.id
    stallOpen.value = false
}

private fun clearStall(stall: MutableState<String>, stallOpen: MutableState<Boolean>) {
    stall.value = ""
    stallOpen.value = false
}
