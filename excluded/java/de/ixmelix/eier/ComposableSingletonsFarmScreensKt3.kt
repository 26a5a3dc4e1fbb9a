/*
 * Singleton function object that calls ThemeKt.EmptyState with a grain emoji, "Noch keine
 * Ausgaben" (no expenses yet) and a hint to tap "Neu" to enter one or scan a receipt.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt3 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // Argument order is emoji, title, hint, composer, then 438; the shape matches the other
        // EmptyState singletons.
        ThemeKt.EmptyState(
            "🌾",
            "Noch keine Ausgaben",
            "Tippe auf „Neu“ – manuell eintragen oder Beleg scannen.",
            composer,
            438
        )
    }
}
