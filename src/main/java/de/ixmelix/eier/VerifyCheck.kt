/*
 * Reloads the verified flag from the cloud while busy is set, then toasts confirmed, not yet
 * confirmed, or the error.
 */
package de.ixmelix.eier

internal suspend fun verifyCheck(state: AppState) {
    state.busy = true
    try {
        if (state.cloud.reloadVerified()) state.toast("Danke, deine E-Mail-Adresse ist bestätigt.")
        else state.toast("Noch nicht bestätigt. Bitte tippe zuerst auf den Link in der E-Mail.")
    } catch (e: Exception) { state.toast(authMsg(e)) }
    // Unlike resendVerification, this also calls bump, and it does so after a caught error too.
    state.busy = false; state.bump()
}
