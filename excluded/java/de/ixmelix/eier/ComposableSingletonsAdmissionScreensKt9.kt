/*
 * Supplies the "Abbrechen" label body for an ETextButton scope. It follows the same cast, skip and
 * emit path as the other label objects.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.f_2
import y.l0_2

internal object ComposableSingletonsAdmissionScreensKt9 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as l0_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(`$this$ETextButton`: l0_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                // V() followed by return is the only path that emits nothing. Every other path
                // reaches the u3_2.b call below.
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Abbrechen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 131070
        )
    }
}
