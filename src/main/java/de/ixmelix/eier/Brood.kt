/*
 * Stores one egg clutch as an immutable record; the hatch date and the days remaining are computed
 * from the start date and the incubation length rather than stored.
 */
package de.ixmelix.eier

import java.time.Duration
import java.time.LocalDate

// ---------- Gelege ----------

data class Brood(
    val id: String = newId(),
    val start: LocalDate = LocalDate.now(),
    val eggs: Int = 10,
    val mother: String = "Brutmaschine",
    val color: String = "",
    val days: Int = 21,
    val hatched: Int? = null,
    val done: Boolean = false,
    val chicksAdded: Boolean = false,
    val note: String = "",
    val user: String = ""
) {
    /**
     * Recomputed on each access, so a copy with a changed start or days shifts it; the defaults
     * give start plus 21 days.
     */
    val hatchDate: LocalDate get() = start.plusDays(days.toLong())

    /**
     * Counts whole days between the two midnights, so the result is exact; it turns negative once
     * the hatch date has passed, e.g. a today one day after hatchDate gives -1.
     */
    fun daysLeft(today: LocalDate = LocalDate.now()): Int =
        Duration.between(today.atStartOfDay(), hatchDate.atStartOfDay()).toDays().toInt()

}
