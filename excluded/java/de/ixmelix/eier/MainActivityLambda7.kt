/*
 * Supplies slot content that passes only "Online-Konfiguration importieren (google-services.json)"
 * to u3_2.b, after the common early-return check on the changed flags.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import y.l0_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda7 : (l0_2, n_2, Int) -> Unit {

    /**
     * TextButton is unused. For example, changed = 0x10 masks to 16 and asks the composer whether
     * to return early.
     */
    override fun invoke(TextButton: l0_2, composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("Online-Konfiguration importieren (google-services.json)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        /**
         * The class is stateless, so a single static INSTANCE is shared across all uses.
         */
        @JvmField
        val INSTANCE = MainActivityLambda7()
    }
}
