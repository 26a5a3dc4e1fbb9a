/*
 * Pairs one sync attempt with a display refresh on the shared AppState.
 */
package de.ixmelix.eier

// Erst synchronisieren (Fehler werden dabei verschluckt), DANN state.bump(),
// damit die Anzeige in jedem Fall neu geladen wird.
internal suspend fun syncAndBump(state: AppState) {
    runCatching { state.syncNow() }
    state.bump()
}
