package de.ixmelix.eier

/** Maps an item index to the content type of the item at that index. */
class ItemContentTypeLookup(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
  /**
   * Like ItemKeyLookup, but contentType may return null; i must be in bounds.
   */
  override operator fun invoke(i: Int): Any? {
    return contentType.invoke(items.get(i))
  }

}
