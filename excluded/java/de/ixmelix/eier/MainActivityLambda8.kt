/*
 * A receiver-less slot lambda that only passes "Name des neuen Hofs" to u3_2.b, after a check on
 * the low bits of changed.
 */
package de.ixmelix.eier

import N.u3_2
import Q.n_2
import Q.r_2

/* compiled from: MainActivity.kt */
internal class MainActivityLambda8 : (n_2, Int) -> Unit {

    /**
     * With no receiver, the mask is 3. changed = 2 reaches the composer test, while 0, 1 or 3 skip
     * that test and emit the text.
     */
    override fun invoke(composer: n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2) {
            val composerImpl = composer as r_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        u3_2.b("Name des neuen Hofs", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    companion object {
        /**
         * One static instance serves every caller because the class holds no state.
         */
        @JvmField
        val INSTANCE = MainActivityLambda8()
    }
}
