package de.ixmelix.eier

// Default content type of the brood list: none.
internal object BroodItemsKey : (Brood) -> Any? {
    /**
     * Gives the same null for every brood, so no item is told apart by type.
     */
    override fun invoke(p1: Brood): Any? = null
}
