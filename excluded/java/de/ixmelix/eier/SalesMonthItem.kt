/*
 * Draws one month's card in the sales list. It uses an ECard with no click handler, whose content
 * is SalesMonthItemContent built from that month's sales, editDelegate and the customer map. It
 * returns early only when changed masked with 0x11 equals 16.
 */
package de.ixmelix.eier

import Q.n_2
import z.b_2

internal class SalesMonthItem(
    private val l: List<Sale>,
    private val editDelegate: Q.b0_2,
    private val byId: Map<String, Customer>,
) :
    (b_2, n_2, Int) -> Unit {
    override
    operator fun invoke(
        item: b_2,
        composer: n_2,
        changed: Int,
    ) {
        // skip when nothing has changed
        if ((changed and 0x11) == 16) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        ECard(null, null, false,
            Y.f_2.b(57720902, SalesMonthItemContent(
                l,
                editDelegate,
                byId,
            ), composer), composer, 3072,
            7)
    }
}
