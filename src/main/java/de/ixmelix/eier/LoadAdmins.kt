/*
 * Fetches the list of admin grants through the cloud client held in AppState.
 */
package de.ixmelix.eier

suspend fun loadAdmins(state: AppState): List<AdminGrant> = listAdmins(state.cloud)
