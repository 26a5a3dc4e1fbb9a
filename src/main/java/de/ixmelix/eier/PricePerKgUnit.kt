/*
 * Unit price of a purchase: price divided by kg, or by qty without kg.
 */
package de.ixmelix.eier

internal object PricePerKgUnit : (Purchase) -> Double {
    fun invokeUnit(x: Purchase): Double = x.kg?.let { kg ->
        x.price / kg
    } ?: (x.price / x.qty)

    override fun invoke(x: Purchase) = invokeUnit(x)
}
