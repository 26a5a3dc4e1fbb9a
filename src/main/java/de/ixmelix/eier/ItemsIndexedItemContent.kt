package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * All three callbacks share bState and act on position i of whatever Beleg is current when they
 * run.
 */
@Composable
internal fun ItemsIndexedItemContent(
    items: List<ReceiptItem>,
    state: AppState,
    arts: List<Article>,
    bState: MutableState<Beleg>,
    i: Int,
) =
    ItemEditor(
        items[i], ReviewItemSetter(i, bState), arts, state,
        SplitItemAction(bState, index = i),
        RemoveItemAction(bState, i),
    )
