package de.ixmelix.eier

/** Looks up a name for the Hof location when it still needs one; failures are ignored. */
suspend fun ensureLocName(state: AppState, hof: Place, loc: HofLoc?) {
    // No lookup happens without a location or when Geo.needsName says no.
    if (loc != null && Geo.needsName(loc.name))
        runCatching { state.resolveLocName(hof.id) }
}
