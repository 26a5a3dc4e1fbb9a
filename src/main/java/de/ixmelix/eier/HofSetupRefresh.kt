package de.ixmelix.eier

/** Höfe aus der Cloud neu laden. */
internal suspend fun hofSetupRefresh(state: AppState) {
    // Exceptions are not caught here; they reach the caller unchanged.
    state.cloud.refreshHoefe()
}
