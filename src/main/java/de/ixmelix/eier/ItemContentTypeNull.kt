/*
 * Content-type function that ignores its argument and always returns null.
 */
package de.ixmelix.eier

object ItemContentTypeNull : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? { return null } }
