/*
 * Draws one row of the customer list. It takes the customer at the given index and filters the
 * sales down to that customer. From those it computes stats for the current calendar year and for
 * all time. A click handler built from the customer and showDelegate is cached and rebuilt when
 * the customer differs. Both stats and the customer go to SalesCustomerCard inside an ECard.
 */
package de.ixmelix.eier

import Q.n_2
import z.b_2

import java.time.LocalDate

class ItemsDefault4(
    private val items: List<Customer>,
    private val salesInlined: List<Sale>,
    private val showDelegate: Q.b0_2,
) : (b_2, Int, n_2, Int) -> Unit {
    override
    operator fun invoke(scope: b_2, index: Int, composer: n_2, changed: Int) {
        // skip when neither the scope nor the index has changed
        val dirty = if ((changed and 6) == 0) {
            (if ((composer as Q.r_2).h(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // The early return is reachable only when the merged flags masked with 0x93 equal 146,
        // meaning bits 2, 16 and 128 are set and bit 1 is clear.
        if (((if ((changed and 0x30) == 0) dirty or (if ((composer as Q.r_2).f(index)) 32 else 16) else dirty) and 0x93) == 146) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val customer = items[index]
        val composerImpl = composer as Q.r_2
        composerImpl.a0(-1404417170)
        val list = salesInlined.filter { it.cust == customer.id }
        // LocalDate.now() is read once per sale, so every comparison uses the year current at that
        // moment.
        val list2 = list.filter { it.date.year == LocalDate.now().year }
        val y = custStats(list2)
        val all = custStats(list)

        // remembered click handler, recreated when the customer changes
        composerImpl.a0(785984831)
        val customerChanged = composerImpl.h(customer)
        var onClick = composerImpl.Q()
        if (customerChanged || onClick == Q.m_2.a) {
            onClick = SalesCustomerCardOnClick(customer, showDelegate)
            composerImpl.k0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val click = onClick as () -> Unit
        // Closes the group opened with key -1404417170 before the card is emitted.
        composerImpl.s(false)
        ECard(null, click, false,
            Y.f_2.b(525981663, SalesCustomerCard(
                all,
                customer,
                y,
            ), composerImpl), composerImpl, 3072, 5)
        composerImpl.s(false)
    }
}
