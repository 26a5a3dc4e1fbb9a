/*
 * Item-scope singleton that, unless it skips, calls ThemeKt.EmptyState with three fixed strings,
 * the composer and the flag value 438.
 */
package de.ixmelix.eier

import Q.n_2
import a4.f_2
import z.b_2

internal object ComposableSingletonsBelegeScreens36 : f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Here the scope is cast to z.b_2 instead of y.l0_2, so this object fits only callers that
        // supply that scope type.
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
        ThemeKt.EmptyState("\ud83e\uddfe", "Noch keine Belege",
            "Kassenzettel fotografieren oder teilen \u2013 Betrag und Artikel werden erkannt.", composer, 438)
    }
}
