/*
 * Shows a delete button for one entry. Pressing it saves a copy marked deleted and dirty with a
 * fresh timestamp. It then returns to that entry's day screen and signals that eggs changed, or
 * shows a toast if saving fails.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class EditScreen4(
    private val state: AppState,
    private val entry: Entry
) {
    @Composable
    operator fun invoke() {
        ETextButton(
            { saveEntry(state, entry) },
            content = { Text("Löschen") }
        )
    }

    companion object {
        fun saveEntry(state: AppState, entry: Entry) {
            runCatching {
                state.db.saveEntryWithBroken(
                    entry.copy(updatedAt = System.currentTimeMillis(), deleted = true, dirty = true),
                    0
                )
            }.onSuccess {
                // Runs only when the save did not throw.
                state.screen = Screen.Day(entry.date)
                state.eggsChanged()
            }.exceptionOrNull()?.let { error ->
                state.toast(error.message ?: "Löschen nicht möglich")
            }
        }
    }
}
