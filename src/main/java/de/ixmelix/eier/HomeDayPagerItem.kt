/*
 * Renders a horizontal pager with one day per page, where the last page is today and each earlier
 * page is one day further back. A page's date is derived from its distance to the last page, so
 * the pager's page count decides how far back it reaches. Each page has arrows and a tappable date
 * for moving between pages, the day's total and color breakdown, and that day's entry rows. Its
 * buttons start a new entry for the page's date by switching to the Edit screen. Camera and
 * gallery actions appear only on today's page.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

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

/**
 * Ein Tag je Seite; die letzte Seite ist heute. Heute: Foto aufnehmen, aus der Galerie oder ohne
 * Foto eintragen; frühere Tage: ohne Foto nachtragen.
 */
@Composable
fun DayPager(st: AppState, pager: PagerState, entries: List<Entry>, camera: () -> Unit, gallery: () -> Unit) {
    // Nothing is drawn without a selected hof, because new entries need its id.
    val hof = st.hof ?: return
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val today = LocalDate.now()
    // Index of today's page, the anchor for every page-to-date mapping.
    val last = pager.pageCount - 1
    HorizontalPager(pager) { page ->
        val date = today.minusDays((last - page).toLong())
        // Only entries whose date equals this page's date exactly are shown.
        val list = entries.filter { it.date == date }
        val sum = Stats.sum(list)
        ECard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled on page 0, so the target never drops below the first page.
                IconButton({ scope.launch { pager.animateScrollToPage(page - 1) } }, enabled = page > 0) {
                    MainActivityLambda22()
                }
                // Tapping the date picks another day; days after today stay on today's page.
                Text(
                    date.format(DFMT),
                    Modifier.weight(1f).clickable {
                        pickDate(ctx, date) { d ->
                            val p = last - ChronoUnit.DAYS.between(d, today).toInt()
                            scope.launch { pager.scrollToPage(p.coerceIn(0, last)) }
                        }
                    },
                    textAlign = TextAlign.Center, fontWeight = FontWeight.Bold,
                )
                // Disabled on the last page, so scrolling never goes past today.
                IconButton({ scope.launch { pager.animateScrollToPage(page + 1) } }, enabled = page < last) {
                    MainActivityLambda25()
                }
            }
            // The jump back to today is shown only on past pages.
            if (page < last) {
                ETextButton({ scope.launch { pager.animateScrollToPage(last) } }, Modifier.align(Alignment.CenterHorizontally)) {
                    MainActivityLambda24(this)
                }
            }
            // The total adds all color counts, so a day with no entries shows 0.
            Text("${sum.values.sum()} Eier", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            // The color breakdown is hidden when the day has no counts.
            if (sum.isNotEmpty()) Text(colorText(sum), color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Ownership is checked against the current user, and tapping a row opens that entry.
            list.forEach { e ->
                EntryRow(e, st.prefs, isOwn(e, st.user), null, stallBadge(e, st.stallNames)) { OpenEntryAction(st, e) }
            }
            // Captures this page's date, so a new entry is dated to the page being shown.
            val newEntry = {
                val stallId = st.stall?.id ?: st.stalls.firstOrNull()?.id ?: ""
                st.screen = Screen.Edit(Entry(date = date, colors = emptyMap(), user = st.user, hof = hof.id, stall = stallId))
            }
            // Photo and gallery entries are offered only on today's page.
            if (page == last) {
                // A photo entry is always dated today.
                EButton(camera, Modifier.fillMaxWidth()) { MainActivityLambda26(this) }
                ETextButton(gallery, Modifier.fillMaxWidth()) {
                    Icon(Icons.Filled.Image, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Aus Galerie")
                }
                ETonalButton(newEntry, Modifier.fillMaxWidth()) {
                    Icon(Icons.Filled.Edit, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(Dim.gap))
                    Text("Eier ohne Foto eintragen")
                }
            } else {
                // Past days get only the manual button, worded for adding entries later.
                ETonalButton(newEntry, Modifier.fillMaxWidth()) {
                    Icon(Icons.Filled.Edit, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(Dim.gap))
                    Text("Eier ohne Foto nachtragen")
                }
            }
        }
    }
}
