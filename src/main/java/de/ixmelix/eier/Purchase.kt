/*
 * Immutable record of one purchase, where kg may be null.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Purchase(
    val date: LocalDate,
    val qty: Double,
    val kg: Double?,
    val price: Double,
    val merchant: String,
)
