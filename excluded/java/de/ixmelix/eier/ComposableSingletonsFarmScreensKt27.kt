/*
 * Singleton function object that passes the heading "Entnahmen" (withdrawals) to u3_2.b, together
 * with field h of the B3_2 that m(C3_2.a) returns on the composer.
 */
package de.ixmelix.eier

import N.B3_2
import N.C3_2
import N.u3_2
import Q.n_2
import Q.r_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt27 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // This call has the same shape as in ComposableSingletonsFarmScreensKt25 and differs only
        // in its label; both pass field h and 65534.
        u3_2.b(
            "Entnahmen",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            ((composer as r_2).m(C3_2.a) as B3_2).h,
            composer, 6, 0, 65534
        )
    }
}
