/*
 * Maps a list index to a content type by applying contentType to that item.
 */
package de.ixmelix.eier

class ItemsDefault3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
