package de.ixmelix.eier

/** Inhaltstyp des Elements an Position `i`, berechnet über [contentType]. */
class ContentTypeProvider(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * i must be a valid index into items, or IndexOutOfBoundsException is thrown.
     */
    override fun invoke(i: Int) = contentType(items[i])
}
