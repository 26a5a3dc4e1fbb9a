package de.ixmelix.eier

import Q.n_2
import Q.r_2
import z.b_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda32 : (b_2, n_2, Int) -> Unit {

    override fun invoke(itemScope: b_2, composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        // itemScope is not used; only the fixed title "App" is passed on.
        SectionTitle("App", null, composer, 6, 2)
    }

    /**
     * Stateless, so one shared instance suffices.
     */
    companion object {
        @JvmField
        val INSTANCE = MainActivityLambda32()
    }
}
