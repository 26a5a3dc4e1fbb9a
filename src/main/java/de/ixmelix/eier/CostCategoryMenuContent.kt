/*
 * Picking an entry replaces the item's category through the caller's set function and then closes
 * the menu via catMenu. The subcategory is recomputed in the same step.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Dropdown entries for choosing the cost category of a receipt item
internal class CostCategoryMenuContent(
    private val set: ((ReceiptItem) -> ReceiptItem) -> Unit,
    private val catMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each name in COST_CATS becomes one entry, and its own handler is remembered per set and
        // name.
        for (s in COST_CATS) {
            val textContent: @Composable () -> Unit = { Text(s) }
            val onClick = remember(set, s) {
                {
                    set { x -> updateCategory(x, s) }
                    catMenu.value = false
                    Unit
                }
            }
            DropdownMenuItem(
                text = textContent,
                onClick = onClick
            )
        }
    }

    companion object {
        fun updateCategory(x: ReceiptItem, s: String): ReceiptItem {
            // only accessories keep a subcategory
            val sub = if (s == "Zubehör") {
                // An existing non-blank subcategory is kept. A blank one is derived from the item
                // name by subcategorize. For example, an item with a blank sub switched to
                // "Zubehör" gets subcategorize(name), while switching it to any other category
                // clears sub.
                x.sub.ifBlank { subcategorize(x.name) }
            } else {
                ""
            }
            return x.copy(cat = s, sub = sub)
        }
    }
}
