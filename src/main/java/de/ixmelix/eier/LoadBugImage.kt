/*
 * Loads a bug report's image through the cloud client held in AppState.
 */
package de.ixmelix.eier

suspend fun loadBugImageBytes(state: AppState, report: BugReport) = bugImage(state.cloud, report)
