package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * All three callbacks share bDelegate and act on position i of whatever Beleg is current when they
 * run.
 */
@Composable
internal fun ItemsIndexedItemContent(
    items: List<ReceiptItem>,
    state: AppState,
    arts: List<Article>,
    bDelegate: MutableState<Beleg>,
    i: Int,
) =
    ItemEditor(
        items[i], ReviewItemSetter(i, bDelegate), arts, state,
        SplitItemAction(bDelegate, index = i),
        RemoveItemAction(bDelegate, i),
    )
