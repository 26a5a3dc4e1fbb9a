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
