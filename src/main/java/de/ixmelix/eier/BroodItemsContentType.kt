/*
 * Adapts a per-brood content-type function to the index-based form lazy lists call.
 */
package de.ixmelix.eier

internal class BroodItemsContentType(
    private val contentType: (Brood) -> Any?,
    private val items: List<Brood>,
) : (Int) -> Any? {

    override fun invoke(p0: Int): Any? {
        return contentType(items[p0])
    }
}
