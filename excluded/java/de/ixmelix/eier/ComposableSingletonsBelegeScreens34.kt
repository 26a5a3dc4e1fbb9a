/*
 * Scope-taking singleton whose typed invoke passes a fixed label ending in "Artikel &
 * Einkaufsliste" to u3_2.b.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import a4.f_2

internal object ComposableSingletonsBelegeScreens34 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as y.l0_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(buttonScope: y.l0_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x11) == 16) {
            // The composer is cast to Q.r_2 only here, because G() and V() are called on that type
            // rather than on n_2.
            val composerImpl = composer as Q.r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("\ud83d\uded2 Artikel & Einkaufsliste", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, composer, 6, 0, 131070)
    }
}
