/*
 * Loads admin statistics by handing st.cloud to adminStats.
 */
package de.ixmelix.eier

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadAdminStats(st: AppState) = adminStats(st.cloud)
