/*
 * Renders the name of the customer given at construction with a single u3_2.b text call. Most
 * other arguments are left null, zero or false.
 */
package de.ixmelix.eier

import N.u3_2

internal class SalesScreen7_4_2_1_2_2(
    private val customer: Customer
) : (Q.n_2, Int) -> Unit {

    override fun invoke(composer: Q.n_2, changed: Int) {
        // Nothing changed: skip recomposition
        if ((changed and 3) == 2) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        u3_2.b(
            customer.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
            131070
        )
    }
}
