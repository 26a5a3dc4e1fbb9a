/*
 * Bold header line with month and year, plus the summed eggs and total of the given sales.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import java.time.YearMonth

@Composable
fun MonthHeaderItem(ym: YearMonth, l: List<Sale>) =
    Line("${monthName(ym.monthValue)} ${ym.year}", "${l.sumOf { it.eggs }} Eier · ${eur(l.sumOf { it.total })}", bold = true)
