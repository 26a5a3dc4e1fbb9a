package de.ixmelix.eier

/** Liefert zum Index den contentType des Elements an dieser Stelle. */
class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // index must be within items, otherwise items[index] throws IndexOutOfBoundsException.
        return contentType(items[index])
    }

}

/**
 * Same as the key adapter, but maps an index to the item's content type.
 */
internal fun itemsContentTypeLambda(
    contentType: (Any?) -> Any?,
    items: List<*>,
): (Int) -> Any? = fun(i: Int) = contentType(items[i])
