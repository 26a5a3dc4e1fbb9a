/*
 * Confirm button of the account-deletion dialog, drawn in the theme's error colour. It hands
 * AppState.run a confirmation text together with the deletion as the block to execute.
 */
package de.ixmelix.eier

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun DeleteAccountButton(
    state: AppState,
    password: MutableState<String>,
    askDelete: MutableState<Boolean>,
) {
    // The button is disabled until a non-blank password is typed, and also while AppState reports
    // busy.
    val enabled = password.value.isNotBlank() && !state.busy
    val colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
    // Keyed on state, so a new AppState gets a fresh lambda. password.value is read only when the
    // button is clicked.
    val onClick: () -> Unit = remember(state) {
        {
            state.run("Konto gelöscht") { state.deleteAccountAction(password, askDelete) }
        }
    }
    ETextButton(onClick = onClick, enabled = enabled, colors = colors) { Text("Löschen") }
}
