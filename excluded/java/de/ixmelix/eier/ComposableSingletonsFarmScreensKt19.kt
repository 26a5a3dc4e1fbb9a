/*
 * Singleton function object that passes the label "Preis pro Ei" (price per egg) to u3_2.b
 * together with the composer, unless the skip check returns first.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2

internal object ComposableSingletonsFarmScreensKt19 : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 3) == 2) {
            // V() and the return run only when both the flag test holds and G() returns true on
            // this r_2.
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Preis pro Ei", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            6, 0, 131070
        )
    }
}
