/*
 * Binds a position and the receipt state so that an item editor only has to pass an update
 * function, which setItem then applies.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

internal class ReviewItemSetter(
    private val index: Int,
    private val bState: MutableState<Beleg>,
) : ((ReceiptItem) -> ReceiptItem) -> Unit {

    override operator fun invoke(f: (ReceiptItem) -> ReceiptItem) = setItem(bState, index, f)
}
