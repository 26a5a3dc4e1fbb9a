/*
 * Draws the farm app's screens for costs, egg sales, egg stock, the care plan and broods, along
 * with shared helpers for money and date text, dialogs, chips and input fields. Each screen stops
 * when AppState has no current farm. Otherwise it loads its lists from st.db inside remember
 * blocks keyed on st.version and the farm id, so the lists are read again when either key changes.
 * Tapping a row or the add button puts a record into a nullable edit state. A non-null value opens
 * an EditDialog, which edits a local copy and writes it back through st.saveRec with a record
 * kind, the id and its JSON. Every delete action passes true as the fourth argument.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import kotlin.math.abs

/**
 * These are composable getters, so they read the current theme's tertiary and error colors each
 * time and can only be used during composition.
 */
val GREEN: Color
    @Composable get() = MaterialTheme.colorScheme.tertiary

val RED: Color
    @Composable get() = MaterialTheme.colorScheme.error

/**
 * Uses the German locale, so the decimal separator is a comma. There is no thousands grouping, and
 * the euro sign follows a space; for example, 1234.5 becomes "1234,50 €".
 */
fun eur(v: Double): String = String.format(Locale.GERMAN, "%.2f \u20ac", v)

/**
 * Day and month are zero-padded to two digits and the year is printed in full, so day 5 of month 3
 * begins with "05.03.". The format ignores the locale.
 */
fun dstr(d: LocalDate): String = String.format("%02d.%02d.%d", d.dayOfMonth, d.monthValue, d.year)

/** Zahl aus einem Eingabefeld, Komma oder Punkt als Dezimaltrenner. */
fun num(s: String): Double? = s.trim().replace(',', '.').toDoubleOrNull()

/**
 * Matches the category name exactly and returns one fixed symbol for each known cost category. Any
 * other string, including a blank or differently spelled category, gets the last fallback symbol.
 */
fun catIcon(c: String): String = when (c) {
    "Medikament" -> "\ud83d\udc8a"
    "Tiere" -> "\ud83d\udc14"
    "Zubeh\u00f6r" -> "\ud83e\uddf0"
    "Einstreu" -> "\ud83e\udeb5"
    "Tierarzt" -> "\ud83e\ude7a"
    "Futter" -> "\ud83c\udf3e"
    else -> "\ud83d\udccc"
}

/** Gelegte Eier des aktuellen Hofs, je Tag aufsummiert. */
fun AppState.hofEggsByDay(): Map<LocalDate, Int> =
    hof?.let { h -> db.entries(h.id, null).groupBy { it.date }.mapValues { (_, l) -> l.sumOf { it.count } } }
        ?: emptyMap()

/**
 * The add button appears only when onAdd is non-null. The content builder runs inside a LazyColumn
 * padded by the Scaffold insets, so the first items are not covered by the top bar.
 */
@Composable
fun ListScreen(st: AppState, title: String, onAdd: (() -> Unit)?,
               content: LazyListScope.() -> Unit) {
    Scaffold(topBar = { TopBar(st, title, true) },
        floatingActionButton = {
            if (onAdd != null) FloatingActionButton(onClick = onAdd,
                containerColor = MaterialTheme.colorScheme.primaryContainer) { Icon(Icons.Default.Add, null) }
        }) { pad -> LazyColumn(Modifier.padding(pad), content = content) }
}

/**
 * Save runs onSave and then onDismiss, so the caller's save code still sees its edit state before
 * the dialog clears it. The button stays disabled while canSave is false. The body column is
 * capped at 65% of screen height; for example, an 800 dp screen allows 520 dp before it scrolls.
 */
@Composable
fun EditDialog(title: String, onDismiss: () -> Unit, canSave: Boolean = true, onSave: () -> Unit,
               onDelete: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(); onDismiss() }, enabled = canSave) { Text("Speichern") }
        },
        dismissButton = {
            EDismissActions {
                // The delete button appears only when onDelete is given, and it also closes the
                // dialog after deleting.
                if (onDelete != null) TextButton(onClick = { onDelete(); onDismiss() }) { Text("L\u00f6schen") }
                TextButton(onClick = onDismiss) { Text("Abbrechen") }
            }
        },
        title = { Text(title) },
        text = {
            // Höchstens 65 % der Bildschirmhöhe, der Rest scrollt
            Column(Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.65f).dp)
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(FormStyle.spacing)) { content() }
        })
}

/**
 * Single-select chips where sel is compared to each option by equality, so no chip is highlighted
 * if sel is not among opts. A blank option shows a dash as its label, but tapping it still passes
 * the blank string to on.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Chips(opts: List<String>, sel: String, on: (String) -> Unit) {
    // One option longer than 20 characters switches all options to a vertical column. For example,
    // names of 6 and 21 characters are stacked, while names of 6 and 20 characters wrap in a row.
    if (opts.any { it.length > 20 }) {
        // Lange Einträge untereinander statt nebeneinander
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            opts.forEach {
                FilterChip(selected = sel == it, onClick = { on(it) }, label = { Text(it.ifBlank { "\u2013" }) },
                    modifier = Modifier.heightIn(min = FormStyle.touch))
            }
        }
    } else {
        FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)) {
            opts.forEach {
                FilterChip(selected = sel == it, onClick = { on(it) }, label = { Text(it.ifBlank { "\u2013" }) },
                    modifier = Modifier.heightIn(min = FormStyle.touch))
            }
        }
    }
}

@Composable
fun TxtField(label: String, v: String, on: (String) -> Unit) {
    ETextField(v, on, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}

/**
 * Only sets a decimal keyboard; the text stays a free String. Callers convert it with num, so text
 * that cannot be parsed shows up there as null.
 */
@Composable
fun NumField(label: String, v: String, on: (String) -> Unit, modifier: Modifier = Modifier.fillMaxWidth()) {
    ETextField(v, on, modifier, label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
}

/**
 * Shows the label with the date formatted by dstr. A tap opens pickDate starting at d, and the
 * chosen date is handed to on.
 */
@Composable
fun DateField(st: AppState, label: String, d: LocalDate, on: (LocalDate) -> Unit) {
    val context = LocalContext.current
    EOutlinedButton({ pickDate(context, d, on) }, Modifier.fillMaxWidth()) {
        Text(label + ": " + dstr(d))
    }
}

/**
 * The value is limited to one line above a smaller muted label. The caller passes a weight
 * modifier so several figures share a row evenly.
 */
@Composable
fun CostKpi(label: String, v: String, m: Modifier) {
    Column(m) {
        Text(v, maxLines = 1, style = MaterialTheme.typography.titleSmall)
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Compares the current period with the same stretch of the previous period, plus the previous
 * period's full total. Month mode runs from the first of the month to today. Year mode runs from
 * January 1 to today. The category breakdown below covers only the current period.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CostOverview(costs: List<Cost>, sales: List<Sale>, eggs: Map<LocalDate, Int>) {
    // False means month mode. rememberSaveable keeps the choice across configuration changes.
    var year by rememberSaveable { mutableStateOf(false) }
    val today = LocalDate.now()
    // Destructures a four-element list into current start/end and previous start/end. In year mode
    // the previous window is January 1 of last year up to today's date last year; from February
    // 29, java.time gives February 28.
    val (s, e, ps, pe) = if (year) listOf(
        today.withDayOfYear(1), today,
        today.minusYears(1).withDayOfYear(1), today.minusYears(1),
    ) else YearMonth.now().let { ym ->
        val prev = ym.minusMonths(1)
        // Vormonat bis zum selben Tagesdatum
        val pEnd = prev.atEndOfMonth()
        // The previous month's window starts on its first day and adds today's day-of-month minus
        // one, clamped to that month's last day. On March 31, February 1 plus 30 days lands in
        // March, so the end becomes the last day of February.
        listOf(ym.atDay(1), today, prev.atDay(1), prev.atDay(1).plusDays((today.dayOfMonth - 1).toLong())
            .let { if (it > pEnd) pEnd else it })
    }
    // All three summaries use the same cost, sale and egg data and differ only in their date
    // range.
    val cur = costSummary(costs, sales, eggs, s, e)
    val prev = costSummary(costs, sales, eggs, ps, pe)
    // ps is January 1 of last year, so plusYears(1).minusDays(1) gives December 31 of last year.
    // Month mode uses the whole previous month.
    val prevFull = if (year) costSummary(costs, sales, eggs, ps, ps.plusYears(1).minusDays(1))
    else YearMonth.now().minusMonths(1).let { costSummary(costs, sales, eggs, it.atDay(1), it.atEndOfMonth()) }

    ECard {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            SegmentedButton(selected = !year, onClick = { year = false },
                shape = SegmentedButtonDefaults.itemShape(0, 2)) { Text("Monat") }
            SegmentedButton(selected = year, onClick = { year = true },
                shape = SegmentedButtonDefaults.itemShape(1, 2)) { Text("Jahr") }
        }
        val title = if (year) "${today.year} bis heute" else "${monthName(today.monthValue)} ${today.year}"
        Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        Text(eur(cur.costs), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
        // Positive d means the current period cost more than the comparable previous window.
        val d = cur.costs - prev.costs
        // "wie im" appears only when both periods have zero cost. Otherwise the arrow follows the
        // sign of d exactly, and an equal nonzero cost shows "=".
        val vs = if (prev.costs == 0.0 && cur.costs == 0.0) "wie im "
        else (if (d > 0) "\u25b2 " else if (d < 0) "\u25bc " else "= ") + eur(abs(d)) + " gg\u00fc. "
        val label = if (year) "Vorjahr (gleicher Zeitraum)" else "Vormonat (gleicher Zeitraum)"
        Text(vs + label + " \u00b7 ganz: " + eur(prevFull.costs),
            color = when {
                // The half-cent thresholds keep the neutral color for differences that round to
                // 0,00 €, even when the arrow already shows a direction.
                d > 0.005 -> RED
                d < -0.005 -> GREEN
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            },
            style = MaterialTheme.typography.bodySmall)
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Row(Modifier.fillMaxWidth()) {
            // A null per-egg value is shown as a dash instead of an amount.
            CostKpi("pro Ei", cur.perEgg?.let { eur(it) } ?: "\u2013", Modifier.weight(1f))
            CostKpi("netto pro Ei", cur.netPerEgg?.let { eur(it) } ?: "\u2013", Modifier.weight(1f))
            CostKpi("Erl\u00f6se", eur(cur.revenue), Modifier.weight(1f))
            CostKpi("Eier", cur.eggs.toString(), Modifier.weight(1f))
        }
        // Woraus die Kosten bestehen, in genau diesem Zeitraum.
        val cats = costs.filter { !it.date.isBefore(s) && !it.date.isAfter(e) }
            .groupBy { it.cat }.toList().sortedWith(CostOverviewSortComparator())
        // Costs are filtered to the same inclusive range s to e and grouped by category. Groups
        // are ordered by CostOverviewSortComparator, and the section appears only when some cost
        // falls in the period.
        if (cats.isNotEmpty()) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            cats.forEach { (cat, l) ->
                val kg = l.mapNotNull { it.kg }.sum()
                // Costs without kg are skipped by mapNotNull. Costs with 10 and 2.5 kg add " ·
                // 12,5 kg", and a zero total adds nothing.
                val extra = if (kg > 0) " \u00b7 %.1f kg".format(Locale.GERMAN, kg) else ""
                // Each category's amount is the sum of its costs' prices in the period.
                Line(catIcon(cat) + "  " + cat + extra, eur(l.sumOf { it.price }))
            }
        }
    }
}

/**
 * Lists the five figures of one summary. Net per egg is bold and turns green only when negative; a
 * null value counts as 0 and so keeps the default color.
 */
@Composable
fun CostBlock(s: CostSummary) {
    Line("Kosten", eur(s.costs))
    Line("Verkaufserl\u00f6se", eur(s.revenue))
    Line("Eier gelegt", s.eggs.toString())
    Line("Kosten pro Ei", s.perEgg?.let { eur(it) } ?: "\u2013")
    // The color test uses 0.0 for a missing value, so a dash never appears green.
    Line("Kosten netto pro Ei", s.netPerEgg?.let { eur(it) } ?: "\u2013", bold = true,
        color = if ((s.netPerEgg ?: 0.0) < 0) GREEN else Color.Unspecified)
}

/**
 * The left text takes all remaining width through weight and the right text keeps its own width.
 * Bold and color apply to both sides.
 */
@Composable
fun Line(left: String, right: String, bold: Boolean = false, color: Color = Color.Unspecified) {
    Row(Modifier.fillMaxWidth()) {
        Text(left, Modifier.weight(1f), fontWeight = if (bold) FontWeight.Bold else null, color = color)
        Text(right, fontWeight = if (bold) FontWeight.Bold else null, color = color)
    }
}

/**
 * Reads and writes the shared CostFilter fields that costList also reads. An empty cat means all
 * categories. A null stall means all stalls, an empty stall selects costs with an empty stall
 * field, and any other value is a stall id.
 */
@Composable
fun CostFilters(st: AppState) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            item {
                FilterChip(selected = CostFilter.cat == "", onClick = { CostFilter.cat = "" },
                    label = { Text("Alle") })
            }
            items(COST_CATS) { c ->
                FilterChip(selected = CostFilter.cat == c, onClick = { CostFilter.cat = c },
                    label = { Text(catIcon(c) + " " + c) })
            }
        }
        // The stall filter row appears only when the farm has stalls.
        if (st.stalls.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                item { Text("Stall", style = MaterialTheme.typography.labelSmall) }
                item {
                    FilterChip(selected = CostFilter.stall == null, onClick = { CostFilter.stall = null },
                        label = { Text("Alle") })
                }
                item {
                    // This chip matches costs whose stall field is the empty string, unlike the
                    // null "Alle" chip.
                    FilterChip(selected = CostFilter.stall == "", onClick = { CostFilter.stall = "" },
                        label = { FarmScreensLambda39() })
                }
                items(st.stalls) { p ->
                    FilterChip(selected = CostFilter.stall == p.id, onClick = { CostFilter.stall = p.id },
                        label = { Text(p.name) })
                }
            }
        }
    }
}

/**
 * Adds list items in order: the receipt button, the filters, an empty state if nothing passes the
 * filters, then a header item and a card item for each month. Months are sorted ascending by
 * YearMonth.
 */
fun LazyListScope.costList(st: AppState, costs: List<Cost>, onEdit: (Cost) -> Unit) {
    item {
        ETonalButton({ st.screen = Screen.Belege }, Modifier.fillMaxWidth()) { Text("\ud83e\uddfe Beleg / Rechnung erfassen") }
    }
    item { CostFilters(st) }
    // Both conditions must hold, and each one is skipped when its filter is at the "all" value.
    val shown = costs.filter {
        (CostFilter.cat == "" || it.cat == CostFilter.cat) &&
                (CostFilter.stall == null || it.stall == CostFilter.stall)
    }
    // The message depends on whether the farm has no costs at all or only the filter hides them.
    if (shown.isEmpty()) {
        item {
            EmptyState("\ud83d\udd0d", if (costs.isEmpty()) "Noch keine Ausgaben" else "Nichts gefunden",
                if (costs.isEmpty()) "Tippe auf \u201eNeu\u201c." else "Filter \u00e4ndern oder zur\u00fccksetzen.")
        }
    }
    // Keys are "h" or "c" followed by the YearMonth text, so each month's header and card keep
    // stable, distinct keys. Costs inside a month stay in the order of the input list.
    shown.groupBy { YearMonth.from(it.date) }.toSortedMap().forEach { (ym, l) ->
        item(key = "h$ym") {
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Text(monthName(ym.monthValue) + " " + ym.year, Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                // The header total is the sum of that month's filtered costs.
                Text(eur(l.sumOf { it.price }), color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall)
            }
        }
        item(key = "c$ym") {
            ECard {
                l.forEach { c ->
                    val stall = st.stalls.firstOrNull { it.id == c.stall }?.name
                    // clickable comes before padding, so the padded area is part of the tap target
                    // too.
                    Column(Modifier.fillMaxWidth().clickable { onEdit(c) }.padding(vertical = 4.dp)) {
                        Line(catIcon(c.cat) + "  " + c.cat, eur(c.price))
                        Text(dstr(c.date) + (stall?.let { " \u00b7 $it" } ?: ""),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * Holds four data sets keyed on version and farm: costs, sales, eggs per day and eggs per stall.
 * It shows them in two tabs. A non-null edit opens the cost dialog below, either for a new Cost or
 * for an existing one tapped in the list.
 */
@Composable
fun CostsScreen(st: AppState) {
    val hof = st.hof ?: return
    val costs = remember(st.version, hof.id) { st.db.costs(hof.id) }
    val saleList = remember(st.version, hof.id) { st.db.sales(hof.id) }
    val eggsByDay = remember(st.version, hof.id) { st.hofEggsByDay() }
    // Uses the same entries query as hofEggsByDay but sums counts per stall key, which
    // StallAnalysisTotals adds up.
    val eggsByStall = remember(st.version, hof.id) {
        st.db.entries(hof.id, null).groupBy { it.stall }.mapValues { (_, l) -> l.sumOf { it.count } }
    }
    var edit by remember { mutableStateOf<Cost?>(null) }
    // Tab 0 is the expense list and tab 1 is the analysis. The choice is saveable so it survives
    // configuration changes.
    var tab by rememberSaveable { mutableStateOf(0) }
    var menu by remember { mutableStateOf(false) }
    Scaffold(topBar = { TopBar(st, "Futter & Kosten", true) },
        floatingActionButton = {
            Box {
                FloatingActionButton(onClick = { menu = true },
                    containerColor = MaterialTheme.colorScheme.primaryContainer) { Icon(Icons.Default.Add, null) }
                DropdownMenu(menu, { menu = false }) {
                    // A fresh Cost carries only the current user. Its id is absent from costs,
                    // which makes the dialog treat it as new.
                    DropdownMenuItem(text = { FarmScreensLambda43() }, onClick = { menu = false; edit = Cost(user = st.user) })
                    // Scanning and uploading are the receipts screen's capture.
                    DropdownMenuItem(text = { FarmScreensLambda44() }, onClick = { menu = false; st.screen = Screen.Belege })
                    DropdownMenuItem(text = { FarmScreensLambda45() }, onClick = { menu = false; st.screen = Screen.Belege })
                }
            }
        }) { pad ->
        Column(Modifier.padding(pad)) {
            TabRow(tab) {
                Tab(tab == 0, { tab = 0 }, text = { Text("Ausgaben") })
                Tab(tab == 1, { tab = 1 }, text = { Text("Auswertung") })
            }
            // Tapping a cost row sets edit to that cost, which opens the dialog.
            if (tab == 0) LazyColumn { costList(st, costs) { edit = it } }
            else LazyColumn {
                item { CostOverview(costs, saleList, eggsByDay) }
                // Costs without a stall belong to the whole farm ("ganzer Hof" in the filter).
                if (st.stalls.isNotEmpty()) item { ECard { StallAnalysisTotals(costs, eggsByStall, costs.filter { it.stall == "" }) } }
            }
        }
    }
    // Price and kg are edited as text so partial input such as "3," can be typed. Both are parsed
    // with num only on save. State is keyed on c.id, so opening another cost starts from that
    // cost's values.
    edit?.let { c ->
        var e by remember(c.id) { mutableStateOf(c) }
        var price by remember(c.id) {
            // Zero or negative prices start as an empty field. A price of 3.5 starts as "3,50".
            mutableStateOf(if (c.price > 0) String.format(Locale.GERMAN, "%.2f", c.price) else "")
        }
        var kg by remember(c.id) { mutableStateOf(c.kg?.let { String.format(Locale.GERMAN, "%.1f", it) } ?: "") }
        val context = LocalContext.current
        // Both photo actions store the chosen photo reference into the local copy e. It is saved
        // only if the dialog is saved.
        val (takePhoto, pickPhoto) = rememberPhotoPicker(st) { p -> e = e.copy(photo = p) }
        // A cost counts as new when its id is not in the loaded list, so new costs get no delete
        // button.
        val isNew = costs.none { it.id == c.id }
        val onDelete: (() -> Unit)? = if (isNew) null else {
            { st.saveRec("cost", e.id, e.json(), true) }
        }
        // Saving requires a parsable price. A blank kg field parses to null and clears kg, and the
        // 0.0 fallback is never reached while canSave holds.
        EditDialog(if (isNew) "Ausgabe eintragen" else "Ausgabe bearbeiten", { edit = null }, num(price) != null,
            { st.saveRec("cost", e.id, e.copy(price = num(price) ?: 0.0, kg = num(kg)).json()) }, onDelete) {
            Chips(COST_CATS, e.cat) { e = e.copy(cat = it) }
            DateField(st, "Datum", e.date) { e = e.copy(date = it) }
            // Without an acquisition date the picker starts at the cost date and the button shows
            // "wie Datum".
            EOutlinedButton({ pickDate(context, e.acquired ?: e.date) { e = e.copy(acquired = it) } }, Modifier.fillMaxWidth()) {
                Text("Anschaffungsdatum: " + (e.acquired?.let { dstr(it) } ?: "wie Datum"))
            }
            NumField("Betrag (\u20ac)", price, { price = it })
            NumField("Menge (kg)", kg, { kg = it })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                EOutlinedButton(pickPhoto, Modifier) { Text("Foto w\u00e4hlen") }
                EOutlinedButton(takePhoto, Modifier) { Text("Foto aufnehmen") }
            }
            // The remove button appears only when a photo is set. It clears the reference in the
            // local copy only.
            if (e.photo.isNotBlank()) ETextButton({ e = e.copy(photo = "") }) { with(FarmScreensLambda7) { invoke() } }
        }
    }
}

/** Summed prices of [pc] with all eggs of [eggs], and the summed prices of [hofWide] on their own. */
@Composable
fun StallAnalysisTotals(pc: List<Cost>, eggs: Map<String, Int>, hofWide: List<Cost>) {
    // The egg count adds up the values for every stall key in eggs.
    Line("Hof gesamt", eur(pc.sumOf { it.price }) + " \u00b7 " + eggs.values.sum() + " Eier", bold = true)
    Line("davon \u201eganzer Hof\u201c (gemeinsam)", eur(hofWide.sumOf { it.price }))
}

/**
 * The name falls back in three steps: the customer record's name, then the sale's buyer text, then
 * "(ohne Name)" when that text is blank.
 */
fun nameOf(byId: Map<String, Customer>, s: Sale): String = byId[s.cust]?.name ?: s.buyer.ifBlank { "(ohne Name)" }

/** Card body of one customer: name and this year's sales on the left, the open amount or a check mark on the right. */
@Composable
fun SalesCustomerCard(all: CustStats, c: Customer, y: CustStats) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(c.name, fontWeight = FontWeight.Bold)
            // y holds only the current calendar year's sales. The standard price is added only
            // when the customer has one.
            Text("${LocalDate.now().year}: ${y.eggs} Eier \u00b7 ${eur(y.revenue)}" +
                    (c.price?.let { " \u00b7 Std. ${eur(it)}/Ei" } ?: ""), style = MaterialTheme.typography.bodySmall)
        }
        // all covers every sale of the customer, so an open amount from an earlier year still
        // shows here. A zero open amount shows the check mark.
        if (all.open > 0.0) Text("offen ${eur(all.open)}", color = RED, fontWeight = FontWeight.Bold)
        else Text("\u2705")
    }
}

/**
 * Shows sales by month or customers by card, depending on the tab. show opens a customer's detail
 * dialog, editC opens the customer form and edit opens the sale form, and any of them can be
 * active on its own.
 */
@Composable
fun SalesScreen(st: AppState) {
    val hof = st.hof ?: return
    // Keyed on the farm id, so migrateBuyers runs on first composition and again whenever the farm
    // changes.
    LaunchedEffect(hof.id) { st.migrateBuyers() }
    val saleList = remember(st.version, hof.id) { st.db.sales(hof.id) }
    val custs = remember(st.version, hof.id) { st.db.customers(hof.id) }
    // byId is rebuilt on each recomposition from the remembered customer list.
    val byId = custs.associateBy { it.id }
    // These states are held as objects so they can be handed to SalesScreenContent, SalesTabRow
    // and SaleRowCard, which can change them.
    val tabState = rememberSaveable { mutableIntStateOf(0) }
    val tab = tabState.intValue
    val editState = remember { mutableStateOf<Sale?>(null) }
    var edit by editState
    val editCState = remember { mutableStateOf<Customer?>(null) }
    var editC by editCState
    var show by remember { mutableStateOf<Customer?>(null) }

    // Binds the top-level nameOf to this screen's byId map.
    fun nameOf(s: Sale): String = nameOf(byId, s)

    Scaffold(topBar = { TopBar(st, "Eierverkauf", true) },
        floatingActionButton = { SalesScreenContent(tabState, st, editCState, editState) }) { pad ->
        Column(Modifier.padding(pad)) {
            TabRow(tab) { SalesTabRow(tabState) }
            LazyColumn {
                // Unpaid sales grouped by buyer name lead the sales tab.
                val open = saleList.filter { !it.paid }.groupBy { nameOf(it) }
                if (tab == 0 && open.isNotEmpty()) item { OpenPaymentsItem(open, st) }
                // All sales by month: a header, then one card with the month's sales.
                if (tab == 0) saleList.groupBy { YearMonth.from(it.date) }.toSortedMap().forEach { (ym, l) ->
                    item(key = "h$ym") {
                        Box(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                            MonthHeaderItem(ym, l)
                        }
                    }
                    item(key = "c$ym") { ECard { SaleRowCard(l, editState, byId) } }
                } else items(custs, key = { it.id }) { c ->
                    val cs = saleList.filter { it.cust == c.id }
                    ECard(Modifier.clickable { show = c }) {
                        // The open amount comes from all-time stats and the figures from the
                        // current year only, matching SalesCustomerCard's two parameters.
                        SalesCustomerCard(custStats(cs), c, custStats(cs.filter { it.date.year == LocalDate.now().year }))
                    }
                }
            }
        }
    }
    show?.let { c ->
        val cs = saleList.filter { it.cust == c.id }
        val stats = custStats(cs)
        AlertDialog(onDismissRequest = { show = null },
            confirmButton = { TextButton(onClick = { show = null }) { Text("Schlie\u00dfen") } },
            dismissButton = {
                EDismissActions {
                    // Both actions close the detail first. "Verkauf" then opens a new Sale already
                    // bound to this customer's id.
                    TextButton(onClick = { show = null; editC = c }) { Text("Bearbeiten") }
                    TextButton(onClick = { show = null; edit = Sale(cust = c.id, user = st.user) }) {
                        Text("Verkauf")
                    }
                }
            },
            title = { Text(c.name) },
            text = {
                // Höchstens 65 % der Bildschirmhöhe, der Rest scrollt
                Column(Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.65f).dp)
                    .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    if (c.phone.isNotBlank()) Text("\ud83d\udcde " + c.phone)
                    if (c.note.isNotBlank()) Text(c.note, style = MaterialTheme.typography.bodySmall)
                    Line("Gesamt", "${stats.eggs} Eier \u00b7 " + eur(stats.revenue), bold = true)
                    Line("Offen", eur(stats.open), color = if (stats.open > 0.0) RED else Color.Unspecified)
                    // Only unpaid sales are saved again, then the dialog closes.
                    if (stats.open > 0.0) ETextButton({
                        // Every unpaid sale of this customer is saved separately as paid, one
                        // saveRec call per sale.
                        cs.filter { !it.paid }.forEach { st.saveRec("sale", it.id, it.copy(paid = true).json()) }
                        show = null
                    }) { Text("Alles als bezahlt markieren") }
                    SectionTitle("Pro Jahr")
                    // Year rows are ascending, and each shows its own open amount when above zero.
                    cs.groupBy { it.date.year }.toSortedMap().forEach { (year, l) ->
                        val ys = custStats(l)
                        Line(year.toString(), "${ys.eggs} Eier \u00b7 " + eur(ys.revenue) +
                                (if (ys.open > 0.0) " \u00b7 offen " + eur(ys.open) else ""))
                    }
                    SectionTitle("Pro Monat")
                    // Takes the last 12 months that have sales, not the last 12 calendar months.
                    // Months without sales are skipped, so the list can reach further back.
                    cs.groupBy { YearMonth.from(it.date) }.toSortedMap().entries.toList().takeLast(12).forEach { (ym, l) ->
                        val ms = custStats(l)
                        Line(monthName(ym.monthValue) + " " + ym.year, "${ms.eggs} Eier \u00b7 " + eur(ms.revenue))
                    }
                }
            })
    }
    // The customer form keeps the standard price as text. A blank or unparsable field saves price
    // as null.
    editC?.let { c ->
        var e by remember(c.id) { mutableStateOf(c) }
        var price by remember(c.id) {
            mutableStateOf(c.price?.let { String.format(Locale.GERMAN, "%.2f", it) } ?: "")
        }
        // New means the id is not in the loaded customer list. Deletion also requires that no sale
        // refers to the customer.
        val isNew = custs.none { it.id == c.id }
        // Kunden mit Verkäufen lassen sich nicht löschen
        val onDelete: (() -> Unit)? = if (isNew || saleList.any { it.cust == c.id }) null else {
            { st.saveRec("cust", e.id, e.json(), true) }
        }
        // Saving requires a non-blank name.
        EditDialog(if (isNew) "Kunde anlegen" else "Kunde bearbeiten", { editC = null }, e.name.isNotBlank(),
            { st.saveRec("cust", e.id, e.copy(price = num(price)).json()) }, onDelete) {
            TxtField("Name", e.name) { e = e.copy(name = it) }
            TxtField("Telefon (optional)", e.phone) { e = e.copy(phone = it) }
            NumField("Standardpreis pro Ei in \u20ac (optional)", price, { price = it })
            TxtField("Notiz (optional)", e.note) { e = e.copy(note = it) }
        }
    }
    // The sale form works in one of two modes. In per-egg mode the typed price is multiplied by
    // the egg count; in the other mode the typed amount is the total itself. Saving may first
    // create or update a customer and remember the last per-egg price.
    edit?.let { s ->
        val sState = remember(s.id) { mutableStateOf(s) }
        val e by sState
        // Per-egg mode is the default each time the dialog opens, unless an existing total is not
        // a whole cent price per egg.
        val perEggState = remember(s.id) {
            // A new sale (total <= 0) starts in per-egg mode. An existing sale does too when its
            // per-egg price, rounded to cents and parsed back, times the eggs matches the total
            // within half a cent. 10 eggs for 4.00 match at 0,40, while 3 eggs for 1.00 give 0,33
            // × 3 = 0.99 and open in total mode.
            mutableStateOf(s.total <= 0 ||
                    abs((num(String.format(Locale.GERMAN, "%.2f", s.perEgg)) ?: 0.0) * s.eggs - s.total) < 0.005)
        }
        val perEgg by perEggState
        // The last per-egg price typed, stored as German-formatted text. The literal is the
        // fallback when nothing has been stored yet.
        val last = st.prefs.p.getString("lastEggPrice", "0,40")!!
        // Initial price: the existing sale's per-egg price (or its total outside per-egg mode), else
        // the customer's stored price, else the last price typed.
        val priceState = remember(s.id) {
            mutableStateOf(
                if (s.total > 0) String.format(Locale.GERMAN, "%.2f", if (perEggState.value) s.perEgg else s.total)
                else byId[s.cust]?.price?.let { String.format(Locale.GERMAN, "%.2f", it) } ?: last
            )
        }
        val price by priceState
        val newNameState = remember(s.id) { mutableStateOf("") }
        val savePriceState = remember(s.id) { mutableStateOf(false) }
        val isNew = saleList.none { it.id == s.id }
        // The total is null while the price cannot be parsed. In per-egg mode "0,40" with 12 eggs
        // gives about 4.80; otherwise the parsed amount is the total.
        val total = num(price)?.let { if (perEgg) it * e.eggs else it }
        // A sale without a known customer creates one on save ("Neu").
        val newCust = byId[e.cust] == null
        val onDelete: (() -> Unit)? = if (isNew) null else {
            { st.saveRec("sale", e.id, e.json(), true) }
        }
        // Saving requires a parsable price and, for a new customer, a non-blank name.
        EditDialog(if (isNew) "Verkauf eintragen" else "Verkauf bearbeiten", { edit = null },
            total != null && (!newCust || newNameState.value.isNotBlank()),
            {
                // The buyer name comes from the customer record, or from the sale's stored buyer
                // text when there is no record.
                var cust = e.cust
                var name = byId[cust]?.name ?: e.buyer
                // The customer is saved first with a new id, so the sale can refer to it. It gets
                // the typed price as its standard price only in per-egg mode.
                if (newCust) {
                    cust = newId()
                    name = newNameState.value.trim()
                    st.saveRec("cust", cust, Customer(cust, name, price = if (perEgg) num(price) else null).json())
                } else if (savePriceState.value && perEgg) {
                    byId[cust]?.let { st.saveRec("cust", it.id, it.copy(price = num(price)).json()) }
                }
                // The typed text is stored as is, so it comes back unchanged as the next default.
                if (perEgg) st.prefs.p.edit().putString("lastEggPrice", price).apply()
                // The sale stores the resolved customer id and name and the computed total. Its
                // 0.0 fallback cannot occur while canSave holds.
                st.saveRec("sale", e.id, e.copy(buyer = name, total = total ?: 0.0, cust = cust).json())
            }, onDelete) {
            with(SalesEditContent(st, sState, custs, s, perEggState, priceState, newCust, newNameState, total, byId,
                saleList, savePriceState)) { invoke() }
        }
    }
}

/**
 * Shows egg lots and takings for the farm. oldDays decides which lots count as old, both in the
 * summary and in the bold rows. Takings with reason "kaputt" go through a separate broken-loss
 * path instead of a plain record save.
 */
@Composable
fun StockScreen(st: AppState) {
    val hof = st.hof ?: return
    val lots = remember(st.version, hof.id) { st.db.stock(hof.id) }
    val takeList = remember(st.version, hof.id) { st.db.takes(hof.id) }
    // Starts from the stored preference and writes every valid change back to it.
    var oldDays by remember { mutableIntStateOf(st.prefs.oldDays) }
    var edit by remember { mutableStateOf<Take?>(null) }
    var broken by remember { mutableStateOf<Take?>(null) }
    val today = LocalDate.now()
    // A lot is old once its date plus oldDays is on or before today. With 7 days, a lot from
    // exactly 7 days ago already counts.
    val old = lots.filter { it.first.plusDays(oldDays.toLong()) <= today }
    ListScreen(st, "Vorrat", { edit = Take(user = st.user) }) {
        item { Text(st.hof?.name ?: "", Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
        item {
            ECard {
                Line("Chargen", lots.size.toString())
                Line("\u00e4lter als $oldDays Tage", old.size.toString())
            }
        }
        item { Text("Alter", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall) }
        item {
            // Text that is not an integer leaves oldDays unchanged, and the field always shows the
            // current oldDays value.
            NumField("Alt ab (Tage)", oldDays.toString(), { v ->
                v.toIntOrNull()?.let { oldDays = it; st.prefs.oldDays = it }
            })
        }
        item {
            Text("Sofort kaputte Eier werden aus ihrem eigenen Legeeintrag abgezogen; sp\u00e4tere Verluste wie bisher aus dem \u00e4ltesten Vorrat.",
                Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
        }
        item { Text("Chargen", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall) }
        if (lots.isEmpty()) item { EmptyState("\ud83e\udd5a", "Kein Vorrat", "") }
        // Lots are shown in reverse of the order st.db.stock returns them, and old ones are bold.
        items(lots.reversed()) { p ->
            Line(dstr(p.first), p.second.toString(), bold = p.first.plusDays(oldDays.toLong()) <= today)
        }
        item { Text("Entnahmen", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall) }
        // Takings whose reason is exactly "kaputt" open BrokenLossDialog; all others open the edit
        // dialog.
        items(takeList, key = { it.id }) { t ->
            Column(Modifier.fillMaxWidth().clickable { if (t.reason == "kaputt") broken = t else edit = t }
                .padding(horizontal = 16.dp, vertical = 8.dp)) {
                Line(t.reason, "${t.eggs} Eier")
            }
        }
    }
    broken?.let { t ->
        BrokenLossDialog(st, t, { broken = null })
    }
    edit?.let { t ->
        var e by remember(t.id) { mutableStateOf(t) }
        val isNew = takeList.none { it.id == t.id }
        val onDelete: (() -> Unit)? = if (isNew) null else {
            { st.saveRec("take", e.id, e.json(), true) }
        }
        // Saving requires more than zero eggs.
        EditDialog(if (isNew) "Verbraucht / entnommen" else "Entnahme bearbeiten", { edit = null }, e.eggs > 0,
            {
                // Broken eggs are saved through saveBrokenLoss. On success eggsChanged is called;
                // a failure shows its message as a toast, or a fallback text when the message is
                // null.
                if (e.reason == "kaputt") {
                    runCatching { st.db.saveBrokenLoss(hof.id, e) }
                        .onSuccess { st.eggsChanged() }
                        .onFailure { st.toast(it.message ?: "Vorrat pr\u00fcfen") }
                } else st.saveRec("take", e.id, e.json())
            }, onDelete) {
            // Text that is not an integer sets eggs to 0, which shows an empty field and disables
            // saving.
            NumField("Eier", if (e.eggs > 0) e.eggs.toString() else "", { e = e.copy(eggs = it.toIntOrNull() ?: 0) })
            TxtField("Grund", e.reason) { e = e.copy(reason = it) }
        }
    }
}

/**
 * Lists the farm's care tasks through careTaskItems. The add button and task cards feed the shared
 * editState, which opens the task form.
 */
@Composable
fun CareScreen(st: AppState) {
    val hof = st.hof ?: return
    val list = remember(st.version, hof.id) { st.db.tasks(hof.id) }
    val editState = remember { mutableStateOf<Task?>(null) }
    var edit by editState
    val today = LocalDate.now()
    // A new task starts with a blank name, a 30-day interval and today as its last date.
    ListScreen(st, "Pflegeplan", { edit = Task(name = "", interval = 30, last = today) }) {
        item { Text(st.hof?.name ?: "", Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
        // An empty plan offers the standard tasks; each card has its own "Erledigt" button.
        if (list.isEmpty()) item { Column(Modifier.padding(16.dp)) { CareScreenSeedPresets(st) } }
        careTaskItems(list, today, editState, st)
    }
    edit?.let { t ->
        var e by remember(t.id) { mutableStateOf(t) }
        val isNew = list.none { it.id == t.id }
        val onDelete: (() -> Unit)? = if (isNew) null else {
            { st.saveRec("task", e.id, e.json(), true) }
        }
        // Saving requires a non-blank name and an interval above zero.
        EditDialog(if (isNew) "Neue Aufgabe" else "Aufgabe bearbeiten", { edit = null },
            e.name.isNotBlank() && e.interval > 0, { st.saveRec("task", e.id, e.json()) }, onDelete) {
            TxtField("Aufgabe", e.name) { e = e.copy(name = it) }
            // Text that is not an integer sets the interval to 0, which disables saving.
            NumField("Intervall (Tage)", e.interval.toString(), { e = e.copy(interval = it.toIntOrNull() ?: 0) })
            // A missing last date is shown as today but stays unset unless a date is picked.
            DateField(st, "Zuletzt", e.last ?: today) { e = e.copy(last = it) }
        }
    }
}

/**
 * Lists the farm's broods and edits them in a form. Only birds with status "aktiv" are passed to
 * the form as choices.
 */
@Composable
fun BroodScreen(st: AppState) {
    val hof = st.hof ?: return
    val list = remember(st.version, hof.id) { st.db.broods(hof.id) }
    // The filter compares the status text exactly, so any other spelling is excluded.
    val hens = remember(st.version, hof.id) { st.db.birds(hof.id).filter { it.status == "aktiv" } }
    val edit = remember { mutableStateOf<Brood?>(null) }
    val today = LocalDate.now()
    ListScreen(st, "Brut & K\u00fcken", { edit.value = Brood(user = st.user) }) {
        if (list.isEmpty()) item { EmptyState("\ud83d\udc23", "Noch keine Brut", "Tippe auf \u201eNeu\u201c.") }
        // Items are keyed by brood id. BroodItemContent returns a function that is called with the
        // item scope and the index.
        items(list.size, key = { list[it].id }) { i -> BroodItemContent(list, today, edit, st, hof)(this, i) }
    }
    edit.value?.let { b ->
        val e = remember(b.id) { mutableStateOf(b) }
        val isNew = list.none { it.id == b.id }
        val onDelete: (() -> Unit)? = if (isNew) null else {
            { st.saveRec("brood", e.value.id, e.value.json(), true) }
        }
        // Saving requires at least one egg and a non-blank mother.
        EditDialog(if (isNew) "Brut starten" else "Brut bearbeiten", { edit.value = null },
            e.value.eggs > 0 && e.value.mother.isNotBlank(), { st.saveRec("brood", e.value.id, e.value.json()) }, onDelete) {
            // BroodEditContent returns a column-scope function that is invoked here with the
            // dialog's column and gets the shared edit state.
            BroodEditContent(st, e, hens, isNew)(this)
        }
    }
}
