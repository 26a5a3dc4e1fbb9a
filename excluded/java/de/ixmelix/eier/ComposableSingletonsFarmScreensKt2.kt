/*
 * Singleton function object that, unless it returns early, calls d_2.a with the composer and the
 * value c_2.c builds from c0.n_2.b and the float 4.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import androidx.compose.foundation.layout.c_2
import y.d_2
import z.b_2

internal object ComposableSingletonsFarmScreensKt2 : (b_2, n_2, Int) -> Unit {
    override fun invoke(scope: b_2, composer: n_2, changed: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // c0.n_2 is written fully qualified because the imported name n_2 already refers to Q.n_2,
        // the composer type.
        d_2.a(
            composer,
            c_2.c(
                c0.n_2.b,
                4f
            )
        )
    }
}
