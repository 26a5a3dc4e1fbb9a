package de.ixmelix.eier

/** Liefert zum Index den Schlüssel des Elements an dieser Stelle. */
class ItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // index must be within items, otherwise items[index] throws IndexOutOfBoundsException.
        return key(items[index])
    }

}

/**
 * Turns a per-item key function into an index lookup; an out-of-range index throws.
 */
internal fun itemsKeyLambda(
    key: (Any?) -> Any?,
    items: List<*>,
): (Int) -> Any? = fun(i: Int) = key(items[i])
