/*
 * Records one date's hen count; new instances default to dirty, the LOCAL hof, and the current
 * epoch milliseconds.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Hens(
    val date: LocalDate,
    val count: Int,
    val updatedAt: Long = System.currentTimeMillis(),
    val dirty: Boolean = true,
    val hof: String = "LOCAL",
    val stall: String = ""
)
