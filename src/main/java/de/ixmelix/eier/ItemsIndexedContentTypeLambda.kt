package de.ixmelix.eier

/**
 * Even with null types, an index outside the list throws.
 */
internal class ItemsIndexedContentTypeLambda<T>(private val items: List<T>) :
    (Int) -> Any? {

    // The element is looked up, but every item keeps the default (null) content type.
    override operator fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
