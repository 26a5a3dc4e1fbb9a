/*
 * Unless given, id comes from newId(), remindDays is 5, and the other optional fields are empty or
 * null.
 */
package de.ixmelix.eier

import java.time.LocalDate

data class Article(
    val id: String = newId(),
    val name: String,
    val aliases: List<String> = emptyList(),
    val remindDays: Int = 5,
    val empties: List<LocalDate> = emptyList(),
    val openedAt: LocalDate? = null,
    val mergedInto: String? = null
)
