/*
 * Closed set of two outcomes: Next carries a keep-window flag and a count, Wait a message.
 */
package de.ixmelix.eier

sealed class LimitDecision {
    data class Next(val keepWindow: Boolean, val count: Int) : LimitDecision()
    data class Wait(val message: String) : LimitDecision()
}
