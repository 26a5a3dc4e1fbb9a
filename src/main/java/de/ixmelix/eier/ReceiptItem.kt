package de.ixmelix.eier

import java.time.LocalDate

/** Ein Kassenbon-Posten. */
data class ReceiptItem(
    val name: String,
    val price: Double,
    val qty: Double? = null,      // Stueckzahl
    val kg: Double? = null,       // bei Wiegeware
    val cat: String = "Sonstiges",// Kategorie
    val include: Boolean = true,  // Haken zum Uebernehmen
    val article: String = "",     // Artikel
    val sub: String = "",         // Unterkategorie
    val stall: String = "",        // Einkaufsort
    val note: String = "",        // Notiz zum Artikel
    val acquired: LocalDate? = null // Kaufdatum
)
