/*
 * Fills a dropdown column with stall choices: a blank entry that clears the active stall, then one
 * item per stall, where each click stores the choice in prefs, closes the menu and calls bump.
 */
package de.ixmelix.eier

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope

@Composable
internal fun ColumnScope.PlacePickerMenu(state: AppState, stallOpen: MutableState<Boolean>) {
    DropdownMenuItem(
        text = { Text("– wählen –") },
        onClick = { state.prefs.activeStall = ""; stallOpen.value = false; state.bump() }
    )
    // Items follow the order of state.stalls, and the stored value is the id while the label shows
    // the name.
    state.stalls.forEach { s ->
        DropdownMenuItem(
            text = { StallLabel(s) },
            onClick = { state.prefs.activeStall = s.id; stallOpen.value = false; state.bump() }
        )
    }
}

@Composable
internal fun StallLabel(s: Place) {
    Text(s.name)
}
