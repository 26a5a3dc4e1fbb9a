package de.ixmelix.eier

/** Standard-contentType für items: liefert für jedes Element null. */
object ItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
