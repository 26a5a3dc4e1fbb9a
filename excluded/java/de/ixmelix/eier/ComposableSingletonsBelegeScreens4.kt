/*
 * Item-scope singleton that, unless it skips, calls y.d_2.a with the composer and a value built
 * from c0.n_2.b and 80f.
 */
package de.ixmelix.eier

import Q.n_2
import a4.f_2
import z.b_2

internal object ComposableSingletonsBelegeScreens4 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as b_2, composer as n_2, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(itemScope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as Q.r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // Changing 80f alters only the argument given to androidx.compose.foundation.layout.c_2.c;
        // nothing else in this object depends on it.
        y.d_2.a(composer, androidx.compose.foundation.layout.c_2.c(c0.n_2.b, 80f))
    }
}
