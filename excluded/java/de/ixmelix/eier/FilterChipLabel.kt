/*
 * Draws the chip text c, returning early after V() without drawing when changed masked with 0x3
 * equals 0x2 and G() is true.
 */
package de.ixmelix.eier

import N.u3_2

/** Beschriftung eines Filter-Chips. */
class FilterChipLabel(private val c: String) : (Q.n_2, Int) -> Unit {
    override fun invoke(composer: Q.n_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        u3_2.b(c, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1FFFE)
    }
}
