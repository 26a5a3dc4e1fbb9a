/*
 * Switches the app state to the day screen for this day's date.
 */
package de.ixmelix.eier

internal fun AppState.DayOpenAction(day: Stats.Day) {
    screen = Screen.Day(day.date)
}
