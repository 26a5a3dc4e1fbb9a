package de.ixmelix.eier

// Runs a sync and swallows any failure.
internal suspend fun syncNowQuietly(st: AppState) {
    // runCatching catches every Throwable, so no sync failure reaches the caller.
    runCatching { st.syncNow() }
}
