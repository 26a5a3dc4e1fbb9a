/*
 * Deletes the cloud account using the typed password. The dialog, the password and the local data
 * are cleared only after that call returns without throwing.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

suspend fun AppState.deleteAccountAction(
    password: MutableState<String>,
    askDelete: MutableState<Boolean>,
) {
    cloud.deleteAccount(password.value)
    askDelete.value = false
    password.value = ""
    wipeLocal(this)
}
