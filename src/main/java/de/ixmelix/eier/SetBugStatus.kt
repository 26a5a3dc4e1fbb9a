/*
 * Sends only the report's id and the status string, unchanged, through the cloud client.
 */
package de.ixmelix.eier

suspend fun setBugStatusAction(state: AppState, report: BugReport, status: String) {
    setBugStatus(state.cloud, report.id, status)
}
