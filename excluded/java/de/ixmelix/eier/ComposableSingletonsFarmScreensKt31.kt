/*
 * Singleton function object that calls ThemeKt.EmptyState with a chick emoji, "Noch keine Brut"
 * (no brood yet) and a hint to tap "Neu" for a broody hen or incubator.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt31 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // Only the three strings differ from the other EmptyState singletons; composer and 438 are
        // passed identically.
        ThemeKt.EmptyState(
            "🐣",
            "Noch keine Brut",
            "Tippe auf „Neu“ – Glucke oder Brutmaschine.",
            composer,
            438
        )
    }
}
