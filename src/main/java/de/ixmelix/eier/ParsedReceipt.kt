package de.ixmelix.eier

import java.time.LocalDate

/**
 * Ergebnis der Beleg-Erkennung.
 *
 * Datum, Summe und MwSt. bleiben null, wenn sie nicht erkannt wurden.
 */
data class ParsedReceipt(
    val merchant: String,
    val date: LocalDate?,
    val total: Double?,
    val vat: Double?,
    val items: List<ReceiptItem>,
)
