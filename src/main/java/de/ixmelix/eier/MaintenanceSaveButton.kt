/*
 * Gates saving on validity and passes all its state to maintenanceDialogSave.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Save button of MaintenanceDialog; enabled only for a valid entry whose stall exists.
internal class MaintenanceSaveButton(
    private val ready: Maintenance,
    private val st: AppState,
    private val mState: MutableState<Maintenance>,
    private val hof: Place,
    private val onClose: () -> Unit,
    private val errorState: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        // The stall id is read from mState, not ready, so a valid entry whose stall is missing
        // from st.stalls stays disabled.
        val stallValid = ready.error() == null && st.stalls.any { it.id == mState.value.stall }
        ETextButton(
            onClick = remember(ready, mState, st, hof, onClose, errorState) {
                {
                    maintenanceDialogSave(ready, mState, st, hof, onClose, errorState)
                }
            },
            enabled = stallValid,
            text = { Text("Speichern") }
        )
    }
}
