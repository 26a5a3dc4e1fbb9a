/*
 * Turns an (index, item) key function into one that takes only the index.
 */
package de.ixmelix.eier

internal class ItemsIndexedKeyLambda<T>(
    private val key: (
        Int,
        T,
    ) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override operator fun invoke(i: Int) = key(i, items[i])
}
