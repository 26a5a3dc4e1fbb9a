/*
 * Revokes the given admin grant through the cloud client held in AppState.
 */
package de.ixmelix.eier

suspend fun removeAdminAction(state: AppState, grant: AdminGrant) {
    removeAdmin(state.cloud, grant)
}
