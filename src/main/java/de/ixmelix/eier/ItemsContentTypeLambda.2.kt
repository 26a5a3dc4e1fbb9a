package de.ixmelix.eier

/**
 * Same as the key adapter, but maps an index to the item's content type.
 */
internal fun itemsContentTypeLambda(
    contentType: (Any?) -> Any?,
    items: List<*>,
): (Int) -> Any? = fun(i: Int) = contentType(items[i])
