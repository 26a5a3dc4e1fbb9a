/*
 * Two-argument singleton with no receiver that hands the label "Konto endgültig löschen?" to
 * u3_2.b, or returns early after V().
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2

internal object SettingsScreenLambda2 : Function2<n_2, Int, Unit> {
    override fun invoke(composer: n_2, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 3) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("Konto endg\u00fcltig l\u00f6schen?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 6, 0, 131070)
    }
}
