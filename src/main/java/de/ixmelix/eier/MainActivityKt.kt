package de.ixmelix.eier

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import java.time.LocalDate

@Composable
fun HomeHints(st: AppState) {
    // Without a selected farm nothing is shown.
    val me = st.hof ?: return
    val today = LocalDate.now()
    // Recomputed only when st.version or the farm id changes.
    val hints = remember(st.version, me.id) {
        buildList {
            val rows = stock(st.db, me.id)
            // An egg counts as old once its date plus oldDays is today or earlier. With oldDays =
            // 14, eggs from the 1st count from the 15th on.
            val old = rows.sumOf { (d, c) -> if (d.plusDays(st.prefs.oldDays.toLong()) <= today) c else 0 }
            val tot = rows.sumOf { it.second }
            // The stock line still shows at zero stock if the farm has any sales.
            if (tot > 0 || sales(st.db, me.id).isNotEmpty())
                add("📦 Vorrat: $tot Eier verfügbar" + if (old > 0) " · $old bald verbrauchen" else "")
            articleStatus(st.db, me.id, today).filter { it.dueSoon() }
                .forEach { a -> add("🛒 nachkaufen: ${a.art.name}") }
            tasks(st.db, me.id).filter { it.due(today) }.forEach { t -> add("🧹 fällig: ${t.name}") }
            broods(st.db, me.id).filter { !it.done }.forEach { b ->
                val l = b.daysLeft(today); add("🐣 ${b.mother}: " + if (l > 0) "Schlupf in $l Tag(en)" else "Schlupftag erreicht")
            }
            val open = sales(st.db, me.id).filter { !it.paid }
            if (open.isNotEmpty())
                // Buyers are counted once each, however many open sales they have.
                add("💶 offen: ${open.sumOf { it.total }.eur()} (${open.map { it.buyer }.toSet().size} Käufer)")
        }
    }
    if (hints.isEmpty()) return
    ECard {
        Text("Auf einen Blick", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
        hints.forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
fun HomeScreen(st: AppState) {
    // A picked photo starts a new entry.
    val (photoCamera, addEntry) = rememberPhotoPicker(st, { ph -> newEntryWithPhoto(st, ph) })
    val me = st.hof ?: return
    val entries = remember(st.version, me.id, st.stall?.id) { st.db.entries(me.id, st.stall?.id) }
    val stats = remember(entries) { Stats.group(entries) }
    val today = LocalDate.now()
    val todayEntries = entries.filter { it.date == today }

    val selectedIds = remember { mutableStateListOf<String>() }
    // 3650 pages, opened on the last one
    val pager = rememberPagerState(initialPage = 3649) { 3650 }
    val newEntry = {
        st.screen = Screen.Edit(
            Entry(
                date = today, items = emptyList(), user = st.user, hof = me.id,
                stall = st.stall?.id ?: st.stalls.firstOrNull()?.id ?: ""
            )
        )
    }
    androidx.compose.material3.Scaffold(topBar = { TopBar(st) { homeSyncAction(st) } }) { p ->
        HomeContent(st, pager, entries, photoCamera, addEntry, stats, today, selectedIds, p)
    }
}
