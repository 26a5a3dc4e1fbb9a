package de.ixmelix.eier

/** Öffnet einen freigegebenen Hof und macht ihn zum aktiven Hof. */
suspend fun AppState.openKnownHof(code: String) {
    // Throws without a current approval, so the active hof stays as it was.
    cloud.activateApprovedHof(code)
    prefs.activeHof = normalizeHofCode(code)
    bump()
}
