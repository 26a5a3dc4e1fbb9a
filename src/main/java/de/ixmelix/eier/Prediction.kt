/*
 * Holds one forecast: a learning flag plus an optional interval, kg-per-day rate, start date,
 * empty date and days left.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Prediction(
    val learning: Boolean,
    val intervalDays: Double? = null,
    val kgPerDay: Double? = null,
    val start: LocalDate? = null,
    val emptyDate: LocalDate? = null,
    val daysLeft: Long? = null,
    val alreadyEmpty: Boolean = false
)
