/*
 * Renders the label for an item's acquisition date: the date formatted by dstr, or a fixed
 * fallback text when the item has none.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AcquiredDateButtonLabel(
    private val item: ReceiptItem
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        val text = item.acquired?.let { dstr(it) } ?: "wie Beleg"
        Text("Anschaffungsdatum: $text")
    }
}
