package de.ixmelix.eier

import androidx.compose.runtime.Composable
import java.time.LocalDate

@Composable
fun DayBrokenItem(st: AppState, date: LocalDate) {
    // Lets the day list place the broken section as its own item.
    BrokenDaySection(st, date)
}
