/*
 * Hands the fixed label "Letzte eigene entfernen" to u3_2.b, unless the change mask and G() lead
 * to V() and a return.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2
import y.l0_2

internal object SettingsScreenLambda21 : Function3<l0_2, n_2, Int, Unit> {
    override fun invoke(`$this$EOutlinedButton`: l0_2, composer: n_2, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("Letzte eigene entfernen", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 6, 0, 131070)
    }
}
