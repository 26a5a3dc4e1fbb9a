/*
 * Maps every item to null, whatever value it is given.
 */
package de.ixmelix.eier

object ItemsByCategoryNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
