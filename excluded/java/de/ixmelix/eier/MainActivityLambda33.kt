/*
 * Inside an item whose lambda takes a b_2, it only calls d_2.a with the modifier built by c_2.c
 * from c0.n_2.b and Dim.gapL.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import androidx.compose.foundation.layout.c_2
import y.d_2
import z.b_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda33 : (b_2, n_2, Int) -> Unit {

    /**
     * itemScope is unused. Masked values other than 16 skip the composer test and always make the
     * call.
     */
    override fun invoke(itemScope: b_2, composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        d_2.a(composer, c_2.c(c0.n_2.b, Dim.gapL))
    }

    companion object {
        /**
         * The class is stateless, so one static instance is shared.
         */
        @JvmField
        val INSTANCE = MainActivityLambda33()
    }
}
