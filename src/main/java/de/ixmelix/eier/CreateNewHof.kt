package de.ixmelix.eier

/** Creates a new Hof and switches to it. */
suspend fun createNewHof(state: AppState, name: String) {
    // Assigned only if createHof returns, so a throw leaves the active Hof unchanged.
    state.prefs.activeHof = state.cloud.createHof(name)
}
