/*
 * Click handler that assigns a customer to the sale being edited. For a sale whose total is not
 * positive, it also prefills the customer's default price per egg.
 */
package de.ixmelix.eier

import java.util.Locale

internal class SalesScreen7_4_2_1_2_1_1(
    private val customer: Customer,
    private val sale0: Sale,
    private val saleState: Q.b0_2,
    private val perEggState: Q.b0_2,
    private val priceState: Q.b0_2
) : () -> Unit {

    override fun invoke() {
        val state = saleState
        val sale: Sale = getS(state)
        val id = customer.id
        // The name and id are set on the current sale from saleState. sale0 is only consulted for
        // the total check.
        setS(state, sale.copy(name = customer.name, customerId = id))
        // Prefill the customer's default price per egg if the sale has no total yet
        if (sale0.total <= 0.0) {
            val price = customer.price
            if (price != null) {
                val perEgg = perEggState
                val priceText = priceState
                val doubleValue = price.toDouble()
                setPerEgg(perEgg, true)
                // The price is formatted in German style with two decimals, so 0.35 becomes
                // "0,35".
                setPrice(priceText, String.format(Locale.GERMAN, "%.2f", doubleValue))
            }
        }
    }
}
