/*
 * Shows the maintenance entry at index i of items inside an ECard. The body is built by
 * MaintenanceCardContent from the shared app state, that entry and the edit holder.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Wartungseintrag als ECard
internal class MaintenanceCardItem(
    private val items: List<Maintenance>,
    private val st: AppState,
    private val edit: MutableState<Maintenance?>,
) {
    @Composable
    operator fun invoke(sc: LazyItemScope, i: Int) {
        val m = items[i]
        ECard(
            content = {
                MaintenanceCardContent(st, m, edit)(this)
            })
    }
}
