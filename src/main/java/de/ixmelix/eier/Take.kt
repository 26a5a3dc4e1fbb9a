package de.ixmelix.eier

import java.time.LocalDate

/** Eine Entnahme von Eiern mit Grund. */
data class Take(
    val id: String = newId(),
    val date: LocalDate = LocalDate.now(),
    val eggs: Int = 1,
    val reason: String = "verbraucht",
    val user: String = "",
    val stall: String = "",
    val entry: String = "",
)
