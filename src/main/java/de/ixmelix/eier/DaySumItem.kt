package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Die Tageszeile der Tagesliste als Item-Inhalt; Tippen öffnet den Tag.
 */
@Composable
internal fun DaySumItem(day: Stats.Day, state: AppState) {
    // Rows use 0 for years, 1 for months and 2 for days; null because a day row never expands.
    SumRow(
        day.date.format(DFMT),
        day.total,
        day.colors,
        2,
        null,
        remember(state, day) {
            { state.screen = Screen.Day(day.date) }
        },
    )
}
