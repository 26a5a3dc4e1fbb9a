/*
 * Splits the item at a position into two items. The second one is named Sonstiges and is inserted
 * right after the first.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class SplitItemAction(
    private val bState: MutableState<Beleg>,
    private val index: Int,
) : () -> Unit {

    override operator fun invoke() {
        var b by bState
        val l = b.items.toMutableList()
        val item = l[index]
        l[index] = item.copy(price = item.price / 2)
        // The second part gets the price minus the first half, so the two parts add up to the
        // original: 5.0 becomes 2.5 and 2.5.
        l.add(index + 1, item.copy(price = item.price - item.price / 2, name = "Sonstiges"))
        b = b.copy(items = l)
    }
}
