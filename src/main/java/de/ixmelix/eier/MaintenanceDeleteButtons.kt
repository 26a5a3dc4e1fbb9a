/*
 * Delete never removes anything here; it only raises the shared confirmation flag, while cancel
 * hands straight to onClose.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Dismiss buttons of MaintenanceDialog: delete (only for an existing entry) and cancel.
internal class MaintenanceDeleteButtons(
    private val exists: Boolean,
    private val onClose: () -> Unit,
    private val deleteConfirmState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        if (exists) {
            // Remembered without keys, so the same lambda and captured state are kept across
            // recompositions.
            val dismissOrShow: () -> Unit =
                remember { { deleteConfirmState.value = true } }
            ETextButton(
                onClick = dismissOrShow,
                text = { Text("Verpassung löschen") }
            )
        }
        // Cancel shows even for new entries.
        ETextButton(onClick = onClose, text = { Text("Abbrechen") })
    }
}
