package de.ixmelix.eier

// Sorts pairs by the summed price of the costs in their second
// element, highest total first.
class CostOverviewSortComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int {
        @Suppress("UNCHECKED_CAST")
        val totalA = ((a as Pair<*, *>).second as Iterable<Cost>).sumOf(Cost::price)
        @Suppress("UNCHECKED_CAST")
        val totalB = ((b as Pair<*, *>).second as Iterable<Cost>).sumOf(Cost::price)
        // The arguments are swapped so larger totals sort first. Equal totals compare as 0.
        return compareValues(totalB, totalA)
    }
}
