package de.ixmelix.eier

import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Auswertung einer Zeitspanne inklusive Vergleich zum Vorzeitraum.
 */
data class Report(
    val start: LocalDate,
    val end: LocalDate,
    val days: List<DayStat>,
    val total: Int,
    val avg: Double,
    val prevTotal: Int,
    val colors: Map<String, Int>,
    val weekdayAvg: Map<DayOfWeek, Double>,
    val summary: String,                // Zusammenfassung
    val avgQuote: Double? = null
) {
    /** Veraenderung zum Vorzeitraum in Prozent, null wenn der Vorzeitraum 0 ergab. */
    val changePct: Int? get() = if (prevTotal == 0) null
        else Math.round((total - prevTotal) * 100.0 / prevTotal).toInt()
}
