/*
 * Draws the header row above the receipt items. It has a title, an optional picker that assigns
 * one stall to every item, and a button that adds a feed item at the top of the list.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable internal fun ReviewItem(state: AppState, bState: MutableState<Beleg>) {
    var b by bState
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Positionen", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        // The bulk stall picker is shown only when at least one stall exists.
        if (state.stalls.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("alle:", style = MaterialTheme.typography.bodySmall)
                // The picker starts on a stall only when every item already shares it. Mixed
                // stalls or an empty item list give an empty string.
                val common = b.items.map { it.stall }.distinct().singleOrNull() ?: ""
                StallPicker(state, common) { sid -> b = b.copy(items = b.items.map { it.copy(stall = sid) }) }
            }
        }
        // The new feed item is placed first. It gets the current stall's id, or an empty id when
        // no stall is selected.
        ETextButton(onClick = {
            b = b.copy(items = listOf(
                ReceiptItem("", 0.0, cat = "Futter", stall = state.stall?.id ?: "")) + b.items)
        }) { Text("+ Futter für diesen Stall") }
    }
}
