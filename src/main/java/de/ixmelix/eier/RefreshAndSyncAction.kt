package de.ixmelix.eier

/** Refreshes the Höfe, then syncs. */
suspend fun refreshAndSyncAction(st: AppState) {
    st.cloud.refreshHoefe()
    // Sync waits for the refresh; if refreshHoefe throws, no sync happens.
    st.syncNow()
}
