/*
 * Loads admin bug reports by handing st.cloud to adminBugReports.
 */
package de.ixmelix.eier

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadAdminBugReports(st: AppState) = adminBugReports(st.cloud)
