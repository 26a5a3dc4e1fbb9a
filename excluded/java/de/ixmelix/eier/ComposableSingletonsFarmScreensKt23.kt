/*
 * Singleton function object that passes the label "Speichern" (save) to u3_2.b with the composer,
 * unless the early return fires.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import y.l0_2

internal object ComposableSingletonsFarmScreensKt23 : (l0_2, n_2, Int) -> Unit {
    override fun invoke(scope: l0_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            // Reached only when the masked flags equal 16; the cast throws if composer is not an
            // r_2.
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Speichern", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6,
            0, 131070
        )
    }
}
