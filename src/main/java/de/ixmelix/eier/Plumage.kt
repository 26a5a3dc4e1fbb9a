package de.ixmelix.eier

/**
 * A data class, so plumages with equal fields compare and hash alike.
 */
data class Plumage(val name: String, val main: Long, val accent: Long, val pattern: Int)
