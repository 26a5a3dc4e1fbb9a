/*
 * Emits a fixed explanatory sentence about approval inside an item scope, using the same skip
 * check as the button label objects.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.f_2
import z.b_2

internal object ComposableSingletonsAdmissionScreensKt6 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Unlike the button bodies, this one casts the scope to z.b_2, so handing it an l0_2 scope
        // fails the cast.
        invoke(scope as b_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(`$this$item`: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Ein vorhandenes Mitglied gen\u00fcgt zur Freigabe. Pr\u00fcfe die best\u00e4tigte E-Mail-Adresse, bevor du Zugang zu allen Hofdaten und Fotos erlaubst.",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
        )
    }
}
