/*
 * Joins the shared Hof using the code's current value.
 */
package de.ixmelix.eier

import androidx.compose.runtime.State

/** Hof-Einrichtung: dem geteilten Hof beitreten. */
internal suspend fun hofSetupJoin(state: AppState, code: State<String>) {
    try {
        state.cloud.joinHof(code.value)
    } catch (e: Exception) {
        val err = admissionError(e)
        // Rethrows as IllegalStateException carrying the mapped error's string form.
        error(err.toString())
    }
}
