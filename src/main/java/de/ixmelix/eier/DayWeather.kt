/*
 * Immutable per-date weather record: temperature range, precipitation, daylight hours, code.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class DayWeather(
    val date: LocalDate,
    val tmin: Double,
    val tmax: Double,
    val precip: Double,
    val daylightH: Double,
    /** Wettercode. */
    val code: Int = 0,
)
