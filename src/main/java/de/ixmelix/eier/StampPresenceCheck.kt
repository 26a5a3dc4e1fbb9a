/*
 * Lets callers stamp presence with only the shared AppState, which supplies context, database and
 * preferences.
 */
package de.ixmelix.eier

/** Stempelt die eigene Anwesenheit in der Cloud; der letzte Parameter von stampPresence
 *  bleibt auf seinem Standardwert. */
internal suspend fun stampPresenceCheck(state: AppState) {
    stampPresence(
        state.cloud,
        state.ctx,
        state.db,
        state.prefs
    )
}
