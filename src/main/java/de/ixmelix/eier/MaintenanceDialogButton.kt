package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Confirm button of the maintenance dialog.
 */
@Composable
internal fun MaintenanceDialogButton(save: (Boolean) -> Unit) {
    // Every tap passes true. The caller decides what the flag means.
    ETextButton({ save(true) }) {
        Text("Speichern")
    }
}
