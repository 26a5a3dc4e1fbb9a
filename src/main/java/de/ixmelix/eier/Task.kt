/*
 * Models a recurring task that is due once its last date plus interval days has been reached.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Task(
    val id: String = newId(), val name: String = "", val interval: Int = 30,
    val last: LocalDate? = null, val log: List<CareLog> = emptyList()
) {
    /**
     * With no last date the next date is today, so a task that was never done is due at once.
     */
    fun next(today: LocalDate = LocalDate.now()) = last?.plusDays(interval.toLong()) ?: today
    fun due(today: LocalDate = LocalDate.now()) = !next(today).isAfter(today)
}
