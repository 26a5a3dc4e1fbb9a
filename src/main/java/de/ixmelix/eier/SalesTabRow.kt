/*
 * Emits two tabs and writes the tapped tab's list index into the shared tab state. A tab is
 * selected when that state equals its index.
 */
package de.ixmelix.eier

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
fun SalesTabRow(tabState: MutableIntState) {
    // SalesFabContent reads index 1 as the customers tab.
    listOf("Verkäufe", "Kunden").forEachIndexed { i, t ->
        Tab(
            selected = tabState.intValue == i,
            onClick = { tabState.intValue = i },
            text = { SalesTabLabel(t) },
        )
    }
}
