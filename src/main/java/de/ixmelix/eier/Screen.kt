/*
 * Defines a closed set of screen values: parameterless screens are singleton objects, while
 * screens that need context carry it as data-class fields, so two values compare equal when their
 * fields match.
 */
package de.ixmelix.eier

import java.time.LocalDate

/**
 * Being sealed, a when over Screen can be exhaustive without an else branch.
 */
sealed class Screen {
    data object Home : Screen()
    data object Birds : Screen()
    data object Brood : Screen()
    data object Care : Screen()
    data object Report : Screen()
    data object Stock : Screen()
    data object Sales : Screen()
    data object Costs : Screen()
    data object Articles : Screen()
    data object Belege : Screen()
    data object Maintenance : Screen()
    data object Settings : Screen()
    data object Admin : Screen()
    data object Admission : Screen()
    data object BugReport : Screen()
    data object More : Screen()

    data class Day(
        val date: LocalDate,
    ) : Screen()

    /**
     * The suggestion defaults to null when it is not passed.
     */
    data class Edit(
        val entry: Entry,
        val suggestion: Map<String, Int>? = null,
    ) : Screen()

    data class BirdEdit(val bird: Bird) : Screen()
    data class DiaryEdit(
        val d: DiaryEntry,
        val bird: Bird,
    ) : Screen()
}
