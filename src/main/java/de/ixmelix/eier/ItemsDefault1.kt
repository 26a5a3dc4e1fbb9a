/*
 * Content-type function that returns null for every item it is given.
 */
package de.ixmelix.eier

object ItemsDefault1 : (Any?) -> Any? {
    override
    operator fun invoke(item: Any?): Nothing? = null
}
