package de.ixmelix.eier

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

/**
 * Der Tages-Pager der Einträge als Listeneintrag des Home-Screens.
 */
@Composable
internal fun AppState.HomeDayPagerItem(
    pager: PagerState,
    entries: List<Entry>,
    camera: () -> Unit,
    gallery: () -> Unit,
) = DayPager(this, pager, entries, camera, gallery)
