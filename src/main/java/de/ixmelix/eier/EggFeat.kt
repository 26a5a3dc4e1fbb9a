/*
 * Holds one egg's five features; arr returns them in scoring order.
 */
package de.ixmelix.eier

data class EggFeat(val L: Double, val a: Double, val b: Double, val rel: Double, val asp: Double) {
    fun arr() = doubleArrayOf(L, a, b, rel, asp)
}
