package de.ixmelix.eier

import java.time.LocalDate

/** Ein Quittungs-Eintrag. */
data class Beleg(
    val id: String = newId(),
    val date: LocalDate = LocalDate.now(),
    val merchant: String = "",
    val total: Double = 0.0,          // Rechnungs-Gesamtsumme
    val vat: Double? = null,          // MwSt.
    val items: List<ReceiptItem> = emptyList(),
    val file: String? = null,         // gespeicherte(r) Beleg-Datei/PDF
    val mime: String = "image/jpeg",
    val text: String = "",
    val user: String = ""
) {
    /** Hühnereier-Anteil: Summe der einbezogenen Artikel ODER Gesamtsumme,
     *  falls keine Artikel vorhanden sind. */
    val chickenTotal: Double get() =
        if (items.isEmpty()) total else included.sumOf { it.price }

    /** Einbezogene Artikel (include == true). */
    val included: List<ReceiptItem> get() = items.filter { it.include }
}
