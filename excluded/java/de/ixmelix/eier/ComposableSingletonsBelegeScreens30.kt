/*
 * Composer-only singleton that passes "Monat" to u3_2.b, with the same skip check as the other
 * two-argument objects here.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import a4.e_2

internal object ComposableSingletonsBelegeScreens30 : e_2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The composer cast is evaluated first, so a wrong composer type throws ClassCastException
        // before the flags are read.
        invoke(composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 3) == 2) {
            val composerImpl = composer as Q.r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("Monat", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0,
            131070)
    }
}
