package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Die Jahressummenzeile; Tippen klappt das Jahr auf oder zu.
 */
@Composable
internal fun YearSumItem(
    year: Stats.Year,
    yOpen: Boolean,
    yk: String,
    open: SnapshotStateMap<String, Boolean>,
) = SumRow(
    year.year.toString(), year.total, year.colors, 0, yOpen,
    remember(yk, yOpen) { { open[yk] = !yOpen } }
)
