package de.ixmelix.eier

/** Renames the Hof in the cloud. */
suspend fun renameHof(state: AppState, hof: Place, name: String) {
    // Only the cloud copy changes here; prefs.activeHof is left untouched.
    state.cloud.renameHof(hof.id, name)
}
