/*
 * Draws the status chip text, "offen" when entry.open is true and "abgeschlossen" otherwise,
 * unless changed masked with 0x3 equals 0x2 and G() is true.
 */
package de.ixmelix.eier

import N.u3_2

/** Beschriftung des Status-Chips an der Karte. */
class StatusLabel(private val entry: DiaryEntry) : (Q.n_2, Int) -> Unit {
    override fun invoke(composer: Q.n_2, changed: Int) {
        if ((changed and 0x3) == 0x2) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        u3_2.b(if (entry.open) "offen" else "abgeschlossen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1FFFE)
    }
}
