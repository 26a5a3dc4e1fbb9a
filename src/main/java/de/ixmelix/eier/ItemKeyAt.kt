/*
 * Turns a per-item key lambda into a lookup by index over items.
 */
package de.ixmelix.eier

class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any { override fun invoke(index: Int): Any { return key(items[index]) } }
