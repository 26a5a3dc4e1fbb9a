package de.ixmelix.eier

import java.time.LocalDate

/** Ein Verkauf. */
data class Sale(
    val id: String = newId(),
    val date: LocalDate = LocalDate.now(),
    val buyer: String = "",
    val eggs: Int = 10,
    val total: Double = 0.0,
    val paid: Boolean = false,
    val note: String = "",
    val user: String = "",
    val cust: String = "" // Referenz auf den Kunden
) {
    /** Preis pro Ei, 0 wenn keine Eier verkauft wurden. */
    val perEgg: Double get() = if (eggs > 0) total / eggs else 0.0
}
