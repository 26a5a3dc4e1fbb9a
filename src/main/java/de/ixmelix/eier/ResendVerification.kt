/*
 * Asks the cloud to resend the verification mail while state.busy is set, then toasts either
 * success or the message authMsg builds from the error.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableIntState

internal suspend fun resendVerification(state: AppState, cooldown: MutableIntState) {
    state.busy = true
    try {
        state.cloud.sendVerification()
        state.toast("E-Mail wurde erneut gesendet.")
        cooldown.intValue = 60
    } catch (e: Exception) { state.toast(authMsg(e)); cooldown.intValue = 60 }
    state.busy = false
}
