/*
 * Maps a list index to the key of the brood at that index.
 */
package de.ixmelix.eier

internal class BroodItemsKeyed(
    private val key: (Brood) -> Any,
    private val items: List<Brood>,
) : (Int) -> Any {
    override fun invoke(p1: Int) = key(items[p1])
}
