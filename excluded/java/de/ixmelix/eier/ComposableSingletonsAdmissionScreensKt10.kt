/*
 * Wraps the label "Freigeben" for an EButton scope. The generic invoke unpacks its three Any?
 * arguments and hands them to the typed overload.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.f_2
import y.l0_2

internal object ComposableSingletonsAdmissionScreensKt10 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as l0_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(`$this$EButton`: l0_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed and 0x11) == 16) {
            // Reached only when changed has bit 0x10 set and bit 0x01 clear. For example, changed
            // = 16 or 22 masks to 16, while 17 masks to 17 and 0 masks to 0.
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b(
            "Freigeben", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 6, 0, 131070
        )
    }
}
