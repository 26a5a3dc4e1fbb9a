/*
 * Emits a fixed sentence about when farm requests become available, inside an item scope rather
 * than a button scope.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import a4.f_2
import z.b_2

internal object ComposableSingletonsAdmissionScreensKt8 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as b_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    /**
     * The scope parameter is never read. Only composer and changed affect what this method does.
     */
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
            "Hofanfragen sind nach Anmeldung mit best\u00e4tigter E-Mail in einem gemeinsamen Hof verf\u00fcgbar.",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
        )
    }
}
