/*
 * Scoped slot like its neighbours, handing "Frisch gelegte kaputte Eier nachtragen" to u3_2.b, or
 * calling V when the flags and G allow skipping.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.f_2
import y.l0_2

internal object ComposableSingletonsBrokenScreensKt2 : f_2<Any?, Any?, Any?, Any?> {
    /**
     * Forwards to the typed invoke after casting; flags passed as any Number, such as a Long, are
     * narrowed with toInt, and the return is always M3.o.a.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as l0_2, composer as n_2?, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(buttonScope: l0_2, composer: n_2?, i: Int) {
        // Skips when the inputs are unchanged and the composer allows skipping
        if ((i and 0x11) != 16 || !(composer as r_2).G()) {
            u3_2.b("Frisch gelegte kaputte Eier nachtragen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        } else {
            composer.V()
        }
    }
}
