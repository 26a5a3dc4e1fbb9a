/*
 * Shows the text "Anschaffungsdatum: " followed by a date. The date is the acquired value of the
 * object read from c through CostsScreen$lambda$52$lambda$34.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2

class CostsScreenDateLabel(private val c: Q.b0_2) : (y.l0_2, n_2, Int) -> Unit {
    override operator fun invoke(thisEOutlinedButton: y.l0_2, composer: n_2, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as Q.r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // A null acquired date shows "wie Datum". Otherwise dstr formats it.
        val dateText: String =
            FarmScreensKt.`CostsScreen$lambda$52$lambda$34`(c).getAcquired()?.let { FarmScreensKt.dstr(it) } ?: "wie Datum"
        u3_2.b(
            "Anschaffungsdatum: $dateText",
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070
        )
    }
}
