/*
 * Click handler that calls SalesScreenSetShow with the stored delegate and customer.
 */
package de.ixmelix.eier

internal class SalesCustomerCardOnClick(private val c: Customer, private val showDelegate: Q.b0_2) :
    () -> Unit {
    override
    operator fun invoke() = SalesScreenSetShow(showDelegate, c)
}
