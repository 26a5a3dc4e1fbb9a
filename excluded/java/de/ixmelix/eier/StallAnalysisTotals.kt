/*
 * Shows two summary lines: the summed prices of pc together with the total egg count from eggs,
 * and the summed prices of hofWide on their own.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal class StallAnalysisTotals(private val pc: List<Cost>, private val eggs: Map<String, Int>, private val hofWide: List<Cost>) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        eCardScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Example: pc prices 2.5 and 1.5 with eggs {a=10, b=5} give eur(4.0) followed by " · 15
        // Eier"; empty inputs give 0.0 and 0.
        var d = 0.0
        for (cost in pc) {
            d += cost.price
        }
        Line("Hof gesamt", eur(d) + " · " + eggs.values.sum() + " Eier", true, 0L, composer, 390, 8)
        var d2 = 0.0
        for (cost2 in hofWide) {
            d2 += cost2.price
        }
        Line("davon \u201eganzer Hof\u201c (gemeinsam)", eur(d2), false, 0L, composer, 6, 12)
    }
}
