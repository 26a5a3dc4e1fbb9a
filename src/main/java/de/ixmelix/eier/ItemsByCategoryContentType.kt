/*
 * Gives a lazy list the content type of the item at an index.
 */
package de.ixmelix.eier

class ItemsByCategoryContentType(private val contentType : (Any?) -> Any?, private val items : List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
