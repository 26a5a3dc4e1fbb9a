/*
 * Both arguments must be Pairs whose second element iterates Cost values; any other shape fails
 * with ClassCastException during the sums.
 */
package de.ixmelix.eier

import java.util.Comparator

/** Sortiert Paare absteigend nach der Preissumme der Kosten im zweiten Element. */
class StallAnalysisTotalsComparator25<T> : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(pc: T, pc2: T): Int {
        var d = 0.0
        val iterator = ((pc2 as Pair<*, *>).second as Iterable<Cost>).iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val price = next.price
            d += price
        }
        var n = 0.0
        val iterator2 = ((pc as Pair<*, *>).second as Iterable<Cost>).iterator()
        while (iterator2.hasNext()) {
            val next2 = iterator2.next()
            val price2 = next2.price
            n += price2
        }
        // The arguments are swapped into compareValues: totals 2.0 for pc and 7.0 for pc2 give a
        // positive result, so pc2 comes first, and ties return 0.
        return compareValues(d, n)
    }
}
