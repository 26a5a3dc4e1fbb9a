/*
 * Turns a per-item key selector into a lookup by list index.
 */
package de.ixmelix.eier

private class MaintenanceKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
