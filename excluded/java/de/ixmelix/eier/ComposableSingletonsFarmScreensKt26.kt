/*
 * Singleton function object that calls ThemeKt.EmptyState with a box emoji, the title "Kein
 * Vorrat" (no stock) and the hint that recorded eggs land here automatically.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt26 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // The three strings, composer and the integer 438 are passed positionally; reordering the
        // strings changes which text goes where.
        ThemeKt.EmptyState(
            "📦",
            "Kein Vorrat",
            "Erfasste Eier landen automatisch hier.",
            composer,
            438
        )
    }
}
