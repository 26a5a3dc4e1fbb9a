package de.ixmelix.eier

/** Joins a Hof by its code and moves on to the admission screen. */
suspend fun joinHof(state: AppState, code: String) {
    try {
        state.cloud.joinHof(code)
        state.screen = Screen.Admission
    } catch (e: Exception) {
        // Throws IllegalStateException with admissionError's text; the original exception is not
        // chained.
        error(admissionError(e))
    }
}
