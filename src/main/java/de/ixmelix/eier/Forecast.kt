package de.ixmelix.eier

import java.time.LocalDate
import java.time.LocalTime

/** Tag-Vorhersage. */
data class Forecast(
    val day: LocalDate,
    val code: Int,
    val tmin: Double,
    val tmax: Double,
    val precip: Double,
    val sunrise: LocalTime?,
    val sunset: LocalTime?,
    val daylightH: Double // Tageslicht in Stunden
)
