package de.ixmelix.eier

/** Schlüssel des Elements an Position `i`, berechnet über [key]. */
class KeyedItemProvider(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * i must be a valid index into items, or IndexOutOfBoundsException is thrown.
     */
    override fun invoke(i: Int) = key(items[i])
}
