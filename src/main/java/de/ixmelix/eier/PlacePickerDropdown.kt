/*
 * Fills the dropdown with one entry per Hof in s.hoefe; an empty list leaves the menu empty.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Menu entries for choosing the active Hof. */
class PlacePickerDropdown(private val s: AppState, private val hofOpen: MutableState<Boolean>) {
    @Composable operator fun invoke(scope: ColumnScope) {
        // A click also clears activeStall, even when the chosen Hof is already active, closes the
        // menu through hofOpen, and calls s.bump() last.
        s.hoefe.forEach { hof ->
            DropdownMenuItem(
                text = { Text(hof.name) },
                onClick = {
                    s.prefs.activeHof = hof.id
                    s.prefs.activeStall = ""
                    hofOpen.value = false
                    s.bump()
                })
        }
    }
}
