package de.ixmelix.eier

/** Maps an item index to the key of the item at that index. */
class ItemKeyLookup(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
  /**
   * i must lie within the bounds of items, or get throws.
   */
  override operator fun invoke(i: Int): Any {
    return key.invoke(items.get(i))
  }

}
