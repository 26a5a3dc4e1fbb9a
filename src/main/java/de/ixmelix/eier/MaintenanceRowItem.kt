/*
 * Shows the maintenance entry at index i of items as a clickable Card that fills the width. The
 * body is MaintenanceRowContent. A tap passes that entry and the shared edit holder to
 * onMaintenanceClick.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

// Zeile als anklickbare Card über die volle Breite
internal class MaintenanceRowItem(
    private val items: List<Maintenance>,
    private val edit: MutableState<Maintenance?>,
    private val st: AppState,
    private val current: List<Maintenance>,
) {
    @Composable
    operator fun invoke(sc: LazyItemScope, i: Int) {
        // The index must be valid for items. The current list only goes to the row content and is
        // not used for this lookup.
        val m = items[i]
        Card(
            modifier = Modifier.fillMaxWidth()
                .clickable { onMaintenanceClick(m, edit) },
        ) {
            MaintenanceRowContent(m, st, current)
        }
    }
}
