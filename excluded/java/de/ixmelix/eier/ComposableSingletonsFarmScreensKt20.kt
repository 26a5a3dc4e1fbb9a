/*
 * Singleton function object that passes the label "Gesamtpreis" (total price) to u3_2.b with the
 * composer, unless the skip check returns first.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2

internal object ComposableSingletonsFarmScreensKt20 : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 3) == 2) {
            // The cast is reached only when the masked change flags equal 2; otherwise the label
            // call always runs.
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Gesamtpreis", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            6, 0, 131070
        )
    }
}
