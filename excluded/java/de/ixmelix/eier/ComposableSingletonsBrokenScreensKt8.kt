/*
 * Two-argument slot with no scope that hands the text "Frisch gelegte kaputte Eier" to u3_2.b, or
 * calls V when skipping is allowed.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.e_2

internal object ComposableSingletonsBrokenScreensKt8 : e_2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as n_2?, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(composer: n_2?, i: Int) {
        // Skips when the inputs are unchanged and the composer allows skipping
        if ((i and 3) != 2 || !(composer as r_2).G()) {
            u3_2.b("Frisch gelegte kaputte Eier", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        } else {
            composer.V()
        }
    }
}
