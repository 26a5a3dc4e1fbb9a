package de.ixmelix.eier

/** Leaves a Hof the caller only belongs to; the owner deletes it instead. */
suspend fun leaveHof(state: AppState, hof: Place) {
    state.cloud.deleteOrLeaveHof(hof.id)
    // Cleared only after the cloud call returns, so a failure keeps the Hof active.
    state.prefs.activeHof = null
}
