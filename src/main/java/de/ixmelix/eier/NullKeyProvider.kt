package de.ixmelix.eier

/** Liefert für jedes Element `null`. */
class NullKeyProvider : (Any?) -> Nothing? {
    /**
     * Returns null for every element, including a null element.
     */
    override fun invoke(obj: Any?) = null
}
