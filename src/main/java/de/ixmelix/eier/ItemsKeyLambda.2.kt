package de.ixmelix.eier

/**
 * Turns a per-item key function into an index lookup; an out-of-range index throws.
 */
internal fun itemsKeyLambda(
    key: (Any?) -> Any?,
    items: List<*>,
): (Int) -> Any? = fun(i: Int) = key(items[i])
