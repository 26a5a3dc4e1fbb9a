/*
 * Holds the last and window-start times with a count as one immutable value.
 */
package de.ixmelix.eier

data class LimitState(val lastMs: Long, val windowStartMs: Long, val count: Int)
