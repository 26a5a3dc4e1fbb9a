/*
 * Singleton function object that passes a fixed explanatory sentence to u3_2.b: eggs broken at
 * once are deducted from their own laying entry, later losses as before from the oldest stock.
 */
package de.ixmelix.eier

import N.B3_2
import N.C3_2
import N.u3_2
import Q.n_2
import Q.r_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt24 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // Unlike the null-slot label files, the slot before composer gets field l of the B3_2
        // returned by m(C3_2.a), and the last argument is 65534 instead of 131070; the B3_2 cast
        // throws if m returns another type.
        u3_2.b(
            "Sofort kaputte Eier werden aus ihrem eigenen Legeeintrag abgezogen; spätere Verluste wie bisher aus dem ältesten Vorrat.",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            ((composer as r_2).m(C3_2.a) as B3_2).l,
            composer, 6, 0, 65534
        )
    }
}
