/*
 * Deletes the item at a fixed position from the current Beleg and stores a copy that holds the
 * shorter list.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class RemoveItemAction(
    private val bState: MutableState<Beleg>,
    private val index: Int,
) : () -> Unit {

    override operator fun invoke() {
        var b by bState
        val l = b.items.toMutableList()
        l.removeAt(index)
        // Assigning a new copy through the delegate is what replaces the value held in bState.
        b = b.copy(items = l)
    }
}
