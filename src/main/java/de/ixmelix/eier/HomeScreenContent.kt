/*
 * Builds the home screen's scrolling list: a day pager, two extra cards on the last pager page,
 * then a year/month/day statistics tree whose open or closed state lives in a shared string-keyed
 * map. The class holds all inputs, and when invoked with the scaffold padding it hands them to
 * populateLazyColumn, which emits every item into one LazyColumn in a fixed order. HomeContent
 * only constructs the class and invokes it in a single call. Header rows receive the map together
 * with their own key.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import java.time.LocalDate

// Scaffold content of the home screen: top cards, then the statistics list.
class HomeScreenContent(
    private val s: AppState,
    private val pager: PagerState,
    private val vis: List<Entry>,
    private val onCamera: () -> Unit,
    private val onGallery: () -> Unit,
    private val years: List<Stats.Year>,
    private val today: LocalDate,
    private val exp: SnapshotStateMap<String, Boolean>,
) {
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // The scaffold padding is applied first, then the horizontal screen margin, and every item
        // is separated by Dim.gap.
        LazyColumn(
            Modifier.padding(pad).padding(horizontal = Dim.screen),
            verticalArrangement = Arrangement.spacedBy(Dim.gap),
        ) {
            // The LazyListScope receiver is passed explicitly as this, so the companion function
            // can add items without being an extension.
            populateLazyColumn(pager, years, s, vis, onCamera, onGallery, exp, today, this)
        }
    }

    companion object {
        private fun populateLazyColumn(
            pager: PagerState,
            years: List<Stats.Year>,
            s: AppState,
            vis: List<Entry>,
            onCamera: () -> Unit,
            onGallery: () -> Unit,
            exp: SnapshotStateMap<String, Boolean>,
            today: LocalDate,
            lazyColumn: LazyListScope,
        ) {
            // The pager is always the first item, whatever the statistics contain.
            lazyColumn.item { PagerItem(s, pager, vis, onCamera, onGallery) }
            // Two extra items are inserted between the pager and the statistics header only when
            // pager.currentPage is the last page, DAYS - 1.
            if (pager.currentPage == DAYS - 1) {
                lazyColumn.item { PagerExtraTop(s) }
                lazyColumn.item { PagerExtraBottom(s) }
            }
            lazyColumn.item { StatsHeader() }
            // Statistics: year → month → day, expandable in the list;
            // collapsed by default except the current year and month.
            if (years.isEmpty()) lazyColumn.item { NoStatsHint() }
            // With an empty years list this loop adds nothing, so only the hint and the footer
            // follow the header.
            for (y in years) {
                // Example: year 2024 gives key "y2024"; its months use keys such as "m2024-3", so
                // month keys never collide with year keys.
                val yk = "y${y.year}"
                // A stored map entry wins over the default. Example: today in 2024 with no entries
                // means 2024 is open and 2023 is closed, while a stored false under "y2024" closes
                // 2024.
                val yOpen = exp[yk] ?: (y.year == today.year)
                lazyColumn.item { YearHeaderItem(y, yOpen, yk, exp) }
                // A collapsed year emits only its header, so none of its months or days become
                // list items.
                if (yOpen) for (month in y.months) {
                    val mk = "m${y.year}-${month.month}"
                    val mOpen =
                        exp[mk] ?: (y.year == today.year && month.month == today.monthValue)
                    lazyColumn.item { MonthHeaderItem(month, mOpen, mk, exp) }
                    if (mOpen) {
                        val days = month.days
                        // Days are keyed by their date string, such as "2024-03-05", so each day's
                        // date must be unique across the whole list.
                        lazyColumn.items(
                            days,
                            key = { it.date.toString() },
                        ) { day -> DayEntry(day, s) }
                    }
                }
            }
            // The footer is always last, even when there are no statistics.
            lazyColumn.item { ListFooter() }
        }
    }
}

/** Inhalt des Home-Screens: Tages-Pager, Karten am heutigen Tag, Jahr → Monat → Tag. */
@Composable
fun HomeContent(
    st: AppState, pager: PagerState, entries: List<Entry>, onCamera: () -> Unit, onGallery: () -> Unit,
    years: List<Stats.Year>, today: LocalDate, exp: SnapshotStateMap<String, Boolean>, pad: PaddingValues,
) = HomeScreenContent(st, pager, entries, onCamera, onGallery, years, today, exp)(pad)

/** Aktion der oberen Leiste des Home-Screens. */
@Composable
fun homeSyncAction(st: AppState) = st.HomeTopBar()

/**
 * These private wrappers each forward to a single composable, so populateLazyColumn only has to
 * name the item it adds.
 */
@Composable
private fun PagerItem(s: AppState, pager: PagerState, vis: List<Entry>, onCamera: () -> Unit, onGallery: () -> Unit) =
    s.HomeDayPagerItem(pager, vis, onCamera, onGallery)

@Composable
private fun PagerExtraTop(s: AppState) = s.HomeHintsItem()

@Composable
private fun PagerExtraBottom(s: AppState) = s.WeatherCardItem()

@Composable
private fun LazyItemScope.StatsHeader() = MainActivityLambda19(this)

@Composable
private fun LazyItemScope.NoStatsHint() = MainActivityLambda20(this)

@Composable
private fun YearHeaderItem(y: Stats.Year, open: Boolean, key: String, exp: SnapshotStateMap<String, Boolean>) =
    YearSumItem(y, open, key, exp)

/**
 * Unlike the other wrappers, this one is public.
 */
@Composable
fun MonthHeaderItem(m: Stats.Month, open: Boolean, key: String, exp: SnapshotStateMap<String, Boolean>) =
    MonthSumItem(m, open, key, exp)

@Composable
private fun DayEntry(day: Stats.Day, s: AppState) = DaySumItem(day, s)

@Composable
private fun LazyItemScope.ListFooter() = MainActivityLambda21(this)
