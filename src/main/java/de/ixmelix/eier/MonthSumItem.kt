package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Die Monatssummenzeile; Tippen klappt den Monat auf oder zu.
 */
@Composable
internal fun MonthSumItem(
    month: Stats.Month,
    mOpen: Boolean,
    mk: String,
    open: SnapshotStateMap<String, Boolean>,
) = SumRow(
    monthName(month.month), month.total, month.colors, 1, mOpen,
    remember(mk, mOpen) { { open[mk] = !mOpen } }
)
