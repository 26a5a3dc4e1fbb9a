package de.ixmelix.eier

import java.time.LocalDate

/**
 * Example: total 6 with 8 hens gives quote 75.0; 0 hens gives null.
 */
data class DayStat(
    val date: LocalDate,
    val total: Int,
    val hasEntry: Boolean,
    val rating: Int,
    /** Anzahl Hennen; null = unbekannt. */
    val hens: Int? = null,
) {
    /** Legequote in Prozent, nur wenn [hens] größer als 0 ist. */
    val quote: Double? get() = hens?.takeIf { it > 0 }?.let { total * 100.0 / it }
}
