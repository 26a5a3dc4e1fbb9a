/*
 * Shows a Weiter button that writes the typed name into the place's location record and then calls
 * onDone.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun LocNameSaveButton(
        state: AppState, place: Place, loc: HofLoc,
        onDone: () -> Unit, nameState: MutableState<String>
) {
    // nameState is not a remember key; its value is read when the button is clicked, so the latest
    // typed text is what gets saved.
    val onClick = remember(state, place, loc, onDone) {
        { saveLocName(state, place, loc, onDone, nameState) }
    }
    ETextButton(onClick = onClick, content = { Text("Weiter") })
}

// Saves the entered name for the location unless it is blank, then finishes the dialog.
private fun saveLocName(
        state: AppState, place: Place, loc: HofLoc,
        onDone: () -> Unit, nameState: MutableState<String>
) {
    if (!nameState.value.isBlank()) {
        val id = "loc_" + place.id
        // Only the saved copy is trimmed: "  Idstein " is stored as "Idstein".
        val updated = loc.copy(name = nameState.value.trim())
        state.saveRec("loc", id, updated.json())
    }
    onDone()
}
