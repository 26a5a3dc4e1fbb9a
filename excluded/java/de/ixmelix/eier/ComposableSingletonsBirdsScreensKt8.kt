/*
 * Fills a slot scoped by b_2 with EmptyState, given an emoji, a title and a message, and calls V
 * on the composer instead when skipping is allowed.
 */
package de.ixmelix.eier

import Q.n_2
import Q.r_2
import a4.f_2
import z.b_2

internal object ComposableSingletonsBirdsScreensKt8 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as b_2, composer as n_2?, (changed as Number).toInt())
        return M3.o.a
    }

    fun invoke(itemScope: b_2, composer: n_2?, i: Int) {
        // Skips when the inputs are unchanged and the composer allows skipping
        if ((i and 0x11) == 16 && (composer as r_2).G()) {
            composer.V()
        } else {
            EmptyState(emoji = "\uD83D\uDC14", title = "Noch keine Hühner", message = "Tippe auf „Neu“, um dein erstes Huhn anzulegen.", composer, 438)
        }
    }
}
