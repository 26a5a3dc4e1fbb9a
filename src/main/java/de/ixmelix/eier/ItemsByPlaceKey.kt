/*
 * Gives a lazy list the key computed for the item at an index.
 */
package de.ixmelix.eier

class ItemsByPlaceKey(private val key : (Any?) -> Any, private val items : List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int) : Any = key(items[index])
}
