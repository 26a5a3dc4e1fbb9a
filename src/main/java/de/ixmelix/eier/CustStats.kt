/*
 * Immutable value pairing an egg count with revenue and open amounts.
 */
package de.ixmelix.eier

data class CustStats(val eggs: Int, val revenue: Double, val open: Double)
