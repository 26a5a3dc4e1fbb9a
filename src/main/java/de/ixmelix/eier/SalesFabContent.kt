/*
 * Content of the sales screen's floating button: an add icon, an 8 dp gap and a text that follows
 * the selected tab.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SalesFabContent(tabState: MutableIntState) {
    // There is no content description, because the text next to the icon names the action.
    Icon(Icons.Filled.Add, null)
    Spacer(Modifier.width(8.dp))
    // Index 1 is "Kunden" in SalesTabRow, so any other index shows "Verkauf".
    Text(if (tabState.intValue == 1) "Kunde" else "Verkauf")
}
