package de.ixmelix.eier

import java.time.LocalDate

/**
 * A single cost entry; [kg] and [acquired] are optional.
 */
data class Cost(
    val id: String = newId(),
    val date: LocalDate = LocalDate.now(),
    val cat: String = "Futter",
    val kg: Double? = null,
    val price: Double = 0.0,
    val note: String = "",
    val user: String = "",
    val merchant: String = "",
    val beleg: String = "",
    val stall: String = "",
    val sub: String = "",
    val acquired: LocalDate? = null,
    val photo: String = ""
)
