package de.ixmelix.eier

/**
 * The label is passed through unchanged to addAdmin.
 */
suspend fun addAdminAction(state: AppState, target: AdminTarget, label: String) {
    addAdmin(state.cloud, target, label)
}
