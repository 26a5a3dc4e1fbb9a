/*
 * Fills a slot whose lambda takes an l0_2. It passes h2.f_2.o() to a1_2.a with an 18f modifier,
 * calls d_2.a with a Dim.gap modifier, and passes "Eier ohne Foto nachtragen" to u3_2.b.
 */
package de.ixmelix.eier

import N.a1_2
import N.u3_2
import Q.n_2
import Q.r_2
import androidx.compose.foundation.layout.c_2
import y.d_2
import y.l0_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda29 : (l0_2, n_2, Int) -> Unit {

    /**
     * TonalButton is unused. For example, changed = 0x12 masks to 0x10 and reaches the skip check.
     */
    override fun invoke(TonalButton: l0_2, composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        a1_2.a(h2.f_2.o(), null, c_2.k(c0.n_2.b, 18f), 0L, composer, 432, 8)
        d_2.a(composer, c_2.o(c0.n_2.b, Dim.gap))
        u3_2.b("Eier ohne Foto nachtragen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        /**
         * INSTANCE is a stateless static singleton that every caller can reuse.
         */
        @JvmField
        val INSTANCE = MainActivityLambda29()
    }
}
