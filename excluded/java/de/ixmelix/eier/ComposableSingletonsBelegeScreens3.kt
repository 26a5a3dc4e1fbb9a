/*
 * Scope-taking singleton whose typed invoke passes "+ Position" to u3_2.b, keeping no state
 * between calls.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import a4.f_2

internal object ComposableSingletonsBelegeScreens3 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // changed may be any Number; toInt() narrows it, so a Long flag value keeps only its low
        // 32 bits before masking.
        invoke(scope as y.l0_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(buttonScope: y.l0_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as Q.r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("+ Position", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
            131070)
    }
}
