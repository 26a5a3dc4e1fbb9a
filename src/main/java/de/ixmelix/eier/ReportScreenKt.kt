/*
 * Renders the weekly or monthly egg report for the selected farm and, when set, the selected
 * stall. ReportScreen keeps a tab index and an anchor date. From these it derives the current and
 * previous period bounds and passes them to Analysis.report. It then lays out key figures, day
 * bars, per-colour comparisons, costs, weather and weekday averages. Every database read is
 * remembered under st.version, so anything that changes that counter causes a reload. Bars and Kpi
 * are leaf composables. WeatherSection draws its own canvas and computes 90-day correlations from
 * fresh entry and weather data.
 */
package de.ixmelix.eier

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.util.Locale

/** Tagesbalken des Zeitraums, gefärbt nach Bewertung des Tages. */
@Composable
fun Bars(r: Report) {
    // An empty day list gives 0. Clamping top to at least 1 keeps the height division below from
    // dividing by zero.
    val maxV = r.days.maxOfOrNull { it.total } ?: 0
    val top = maxOf(maxV, 1)
    // More than seven days means the month view, so columns get narrower and labels switch to the
    // day of month.
    val compact = r.days.size > 7
    Row(
        Modifier.fillMaxWidth().height(180.dp).horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(if (compact) 3.dp else 8.dp)
    ) {
        r.days.forEach { d ->
            val c = when {
                // A day without an entry is grey whatever its rating; otherwise the sign of the
                // rating picks the colour shown in the legend below.
                !d.hasEntry -> Color(0xFFE0E0E0)
                d.rating > 0 -> Color(0xFF2E7D32)
                d.rating < 0 -> Color(0xFFC62828)
                else -> Color(0xFFFBB91E)
            }
            Column(Modifier.width(if (compact) 22.dp else 36.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (d.hasEntry) "${d.total}" else "–", fontSize = 10.sp)
                // The tallest day reaches 130 dp. For example, top 12 and total 6 give 65 dp, and
                // a zero total still draws a 3 dp stub so the day stays visible.
                Box(Modifier.width(if (compact) 16.dp else 28.dp).height(maxOf(130f * d.total / top, 3f).dp)
                    .background(c))
                Text(if (compact) "${d.date.dayOfMonth}" else Analysis.wd(d.date), fontSize = 10.sp)
            }
        }
    }
}

// Kennzahl-Kachel ("Gesamt / Ø / Vergleich")
@Composable
fun Kpi(label: String, value: String, m: Modifier) {
    Card(modifier = m) {
        Column(Modifier.padding(8.dp)) {
            Text(label, fontSize = 11.sp)
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Auswertung je Woche oder Monat. */
@Composable
fun ReportScreen(st: AppState) {
    // With no farm selected, the screen renders nothing.
    val hof = st.hof ?: return
    var tab by remember { mutableIntStateOf(0) }  // 0=Woche, 1=Monat
    // The anchor is any date inside the shown period, and switching tabs keeps it. The same day
    // therefore decides both the week and the month shown.
    val anchor = remember { mutableStateOf(LocalDate.now()) }
    val week = tab == 0

    // The previous period is derived the same way from the anchor moved back one unit, and serves
    // as the baseline for the comparison figure.
    val (from, to) = if (week) Analysis.weekOf(anchor.value) else Analysis.monthOf(anchor.value)
    val (pFrom, pTo) = if (week) {
        Analysis.weekOf(anchor.value.minusWeeks(1)).let { it.first to it.second }
    } else {
        Analysis.monthOf(anchor.value.minusMonths(1)).let { it.first to it.second }
    }

    // Neu laden bei DB-Änderung (st.version)
    val entries = remember(st.version, hof.id, st.stall?.id) {
        st.db.entries(hof.id, st.stall?.id)
    }
    // The previous period is not a key, but it follows from the same anchor and tab as from/to, so
    // it changes only when they do. The lambda supplies the hen count for a day.
    val r = remember(entries, from, to, st.version) { Analysis.report(entries, from, to, pFrom, pTo) { st.hensOn(it) } }
    val birds = remember(st.version, hof.id) { st.db.birds(hof.id) }

    Scaffold(
        topBar = { TopBar(st, "Auswertung · ${st.stall?.name ?: "Alle Ställe"}", true) }
    ) { pad ->
        Column(
            Modifier.padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            TabRow(selectedTabIndex = tab) {
                Tab(selected = week, onClick = { tab = 0 }, text = { Text("Woche", Modifier.padding(12.dp)) })
                Tab(selected = !week, onClick = { tab = 1 }, text = { Text("Monat", Modifier.padding(12.dp)) })
            }

            // Navigation
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The buttons shift the anchor by one week or one month. The heading then uses the
                // ISO week number of the period start.
                ETextButton({ anchor.value = if (week) anchor.value.minusWeeks(1) else anchor.value.minusMonths(1) }) { Text("◀ zurück") }
                Text(if (week) "KW ${from.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)}: ${Analysis.fmt(from)} – ${Analysis.fmt(to)}"
                     else "${monthName(from.monthValue)} ${from.year}", Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                ETextButton({ anchor.value = if (week) anchor.value.plusWeeks(1) else anchor.value.plusMonths(1) }) { Text("vor ▶") }
            }

            // Kennzahlen
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Kpi("Gesamt", "${r.total}", Modifier.weight(1f))
                // The German locale gives a decimal comma, e.g. 4.25 shows as "4,3".
                Kpi("Ø / Tag", "%.1f".format(Locale.GERMAN, r.avg), Modifier.weight(1f))
                // toInt truncates toward zero: 12.7 gives "+12 %", -3.4 gives "-3 %", and -0.5
                // becomes 0 and shows "+0 %". A null change shows "–".
                Kpi("Vergleich", r.changePct?.let { val p = it.toInt(); "${if (p >= 0) "+" else ""}$p %" } ?: "–", Modifier.weight(1f))
                // "%%" prints a literal percent sign, and the quote is rounded to whole numbers.
                Kpi("Ø Legequote", r.avgQuote?.let { q -> "%.0f %%".format(q) } ?: "–", Modifier.weight(1f))
            }

            // Gemeldete kaputte Eier im Zeitraum
            val broken = st.db.broken(hof.id, stall = st.stall?.id).filter { it.date in from..to }
            // The date filter is inclusive at both ends of the period.
            val brokenEggs = broken.sumOf { it.eggs }
            Text("Kaputt gemeldet: $brokenEggs Eier im Zeitraum. Gelegte kaputte Eier bleiben in Gesamt und Legequote; Verluste mindern nur den Vorrat.",
                style = MaterialTheme.typography.bodySmall)
            // Im Stall-Filter: Hinweis, wenn hofweite Meldungen ohne Stall enthalten sind
            if (st.stall != null && broken.any { it.stall.isBlank() }) {
                Text("Enthält hofweite Meldungen ohne Stallzuordnung.", style = MaterialTheme.typography.bodySmall)
            }

            Text(r.summary, style = MaterialTheme.typography.bodyMedium)

            Bars(r)
            Text("🟩 gut (≥ 20 % über Ø)  🟥 schwach (≥ 30 % unter Ø)  ⬜ kein Eintrag" +
                 if (r.avgQuote != null) "  – bewertet nach Legequote" else "", style = MaterialTheme.typography.bodySmall)

            if (r.colors.isNotEmpty()) {
                Text("Nach Eifarbe", style = MaterialTheme.typography.titleMedium)
                r.colors.forEach { (c, n) -> Text("$c: $n") }
            }

            // Erwartet vs. gelegt je Eifarbe (max. 1 Ei pro Henne und Tag)
            val daysWithEntry = r.days.count { it.hasEntry }
            // Colours without hens are dropped.
            val planned = colorExpectations(birds, st.stall?.id, r.colors, daysWithEntry).filter { it.hens > 0 }
            if (planned.isNotEmpty()) {
                Text("Erwartet vs. gelegt je Eifarbe", style = MaterialTheme.typography.titleMedium)
                Text("Max. 1 Ei pro aktiver Henne und Tag ($daysWithEntry Tage mit Eintrag)", style = MaterialTheme.typography.bodySmall)
                planned.forEach { c ->
                    val p = c.pct
                    // A null percentage shows as "–" and is never flagged. Anything under 50 is
                    // marked in red.
                    val weak = p != null && p < 50
                    Text(
                        "${c.color}: ${c.actual} von max. ${c.expectedMax} (${c.hens} Hennen) – ${if (p != null) "$p %" else "–"}" + if (weak) "  ⚠️ legt schwach" else "",
                        color = if (weak) Color(0xFFC62828) else Color.Unspecified
                    )
                }
            }

            // Kosten & Erlöse
            val costs = remember(st.version, hof.id) { st.db.costs(hof.id) }
            val sales = remember(st.version, hof.id) { st.db.sales(hof.id) }
            val consc = remember(st.version, hof.id) { st.hofEggsByDay() }
            // The block appears when at least one cost or one sale exists.
            if (costs.isNotEmpty() || sales.isNotEmpty()) {
                Text("Kosten & Erlöse (ganzer Hof)", style = MaterialTheme.typography.titleMedium)
                CostBlock(costSummary(costs, sales, consc, from, to))
            }

            // Legeleistung vs. Tageslänge/Temperatur
            WeatherSection(st, r, hof.id)

            // Wochentage
            if (r.weekdayAvg.isNotEmpty()) {
                Text("Wochentage (Ø Eier)", style = MaterialTheme.typography.titleMedium)
                val vals = r.weekdayAvg.values.map { it.toDouble() }
                val maxAvg = vals.maxOrNull() ?: 0.0
                val minAvg = vals.minOrNull() ?: 0.0
                r.weekdayAvg.forEach { (d, a) ->
                    val av = a.toDouble()
                    val mark = when {
                        // With only one weekday there is no mark. Ties mark every weekday equal to
                        // the extreme, and when all are equal each gets the star, because the
                        // maximum is checked first.
                        r.weekdayAvg.size > 1 && av == maxAvg -> "  ⭐ stärkster"
                        r.weekdayAvg.size > 1 && av == minAvg -> "  ↓ schwächster"
                        else -> ""
                    }
                    Text("${d.getDisplayName(java.time.format.TextStyle.FULL, Locale.GERMAN)}: %.1f".format(Locale.GERMAN, av) + mark)
                }
            }
        }
    }
}

/**
 * Legequote bzw. Eier pro Tag als Balken, dazu Tageslänge und Höchsttemperatur
 * als Linien; darunter die Korrelation über die letzten 90 Tage.
 */
@Composable
fun WeatherSection(st: AppState, r: Report, hof: String) {
    val wx = remember(st.version, hof) { st.db.weather(hof) }
    // Without stored weather the section shows only a setup hint and returns before drawing
    // anything.
    if (wx.isEmpty()) {
        Text("Wetter: Lege in den Einstellungen den Standort des Hofs fest, dann werden Tageslänge und Temperatur zu jedem Tag gespeichert.",
            style = MaterialTheme.typography.bodySmall)
        return
    }
    Text("Legeleistung & Wetter", style = MaterialTheme.typography.titleMedium)
    // Bars show the laying rate when the report has an average rate, otherwise the raw daily
    // totals.
    val rateMode = r.avgQuote != null
    val rates = r.days.map { d -> if (d.hasEntry) (if (rateMode) d.quote else d.total.toDouble()) else null }
    // The scale is the highest plotted value, but at least 1.0, so small or missing values do not
    // blow up the bars.
    val rateMax = (rates.filterNotNull().maxOrNull() ?: 1.0).coerceAtLeast(1.0)
    val daylight = r.days.map { d -> wx[d.date]?.daylightH }
    val temps = r.days.map { d -> wx[d.date]?.tmax }
    // The temperature axis is padded by 2 °C on each side. Without any temperatures it falls back
    // to -2 … 22.
    val tmin = (temps.filterNotNull().minOrNull() ?: 0.0) - 2.0
    val tmax = (temps.filterNotNull().maxOrNull() ?: 20.0) + 2.0
    val accent = MaterialTheme.colorScheme.secondary

    androidx.compose.foundation.Canvas(
        Modifier.fillMaxWidth().height(160.dp)
    ) {
        val n = r.days.size
        // Each day gets an equal horizontal slot, in the same order as the bars in the report.
        val slotW = size.width / n
        val barH = size.height
        // Balken: Leistung (0 … max)
        rates.forEachIndexed { i, v ->
            if (v != null) {
                // The largest value fills 90 % of the height. The bar is 70 % of the slot wide,
                // centred by the 15 % inset.
                val h = (v / rateMax * barH * 0.9).toFloat()
                drawRect(
                    color = accent,
                    topLeft = Offset(i * slotW + slotW * 0.15f, barH - h),
                    size = Size(slotW * 0.7f, h)
                )
            }
        }
        // Linien: Tageslänge (0–24h) und Temperatur (tmin–tmax) – je eigene Skala
        fun line(values: List<Double?>, lo: Double, hi: Double, color: Color) {
            // Resetting prev on a missing value breaks the line, so gaps are not bridged.
            var prev: Offset? = null
            values.forEachIndexed { i, v ->
                if (v == null) { prev = null; return@forEachIndexed }
                // Linear map from lo…hi onto 0…90 % of the height. For example, 12 h of daylight
                // on the 0–24 scale lands at 45 % from the bottom.
                val y = (barH - (v - lo) / (hi - lo) * barH * 0.9).toFloat()
                val p = Offset(i * slotW + slotW / 2, y)
                prev?.let { drawLine(color, it, p, 5f) }
                drawCircle(color, 6f, p)
                prev = p
            }
        }
        line(daylight, 0.0, 24.0, Color(0xFF1565C0))
        line(temps, tmin, tmax, Color(0xFFC62828))
    }
    Text(
        "Balken: " + (if (rateMode) "Legequote" else "Eier") +
            " · 🔵 Tageslänge · 🔴 Höchsttemperatur",
        style = MaterialTheme.typography.bodySmall
    )
    // Averaging an empty list gives NaN, so takeIf turns the no-data case into null.
    val dayAvg = daylight.filterNotNull().average().takeIf { daylight.any { it != null } }
    val tAvg = temps.filterNotNull().average().takeIf { temps.any { it != null } }
    if (dayAvg != null) {
        // Days without weather or precipitation count as 0 mm. A missing temperature average is
        // printed as 0,0.
        val precip = r.days.sumOf { wx[it.date]?.precip ?: 0.0 }
        Text("Ø Tageslänge ${hm(dayAvg)} · Ø Höchsttemperatur %.1f °C · Niederschlag %.1f mm"
            .format(Locale.GERMAN, tAvg ?: 0.0, precip), style = MaterialTheme.typography.bodySmall)
    }

    // Zusammenhang über die letzten 90 Tage (Korrelation)
    val es = remember(st.version, hof, st.stall?.id) { st.db.entries(hof, st.stall?.id) }
    // Sums the counts of all entries on the same date into one daily total.
    val eggsByDay = es.groupBy { it.date }.mapValues { (_, l) -> l.sumOf { it.count } }
    // Covers today and the 89 days before it, keeping only days that have both eggs and weather,
    // so both series line up index by index.
    val days90 = (0L..89L).map { LocalDate.now().minusDays(it) }
        .filter { d -> eggsByDay.containsKey(d) && wx.containsKey(d) }
    // With a known positive hen count, the value is a percentage: 8 eggs from 10 hens gives 80.0.
    // Otherwise the raw egg count is used.
    val rates90 = days90.map { d ->
        st.hensOn(d)?.takeIf { h -> h > 0 }?.let { h -> eggsByDay[d]!!.toDouble() * 100.0 / h }
            ?: eggsByDay[d]!!.toDouble()
    }
    Text("Zusammenhang (letzte 90 Tage, ${days90.size} Tage):", fontWeight = FontWeight.Bold)
    Text(corrText(pearson(days90.map { wx[it]!!.daylightH }, rates90), "Legeleistung ↔ Tageslänge"),
        style = MaterialTheme.typography.bodySmall)
    Text(corrText(pearson(days90.map { wx[it]!!.tmax }, rates90), "Legeleistung ↔ Temperatur"),
        style = MaterialTheme.typography.bodySmall)
    Text("Hinweis: Hühner legen meist ab ca. 14 h Tageslicht am besten; Hitze über 30 °C und Frost senken die Legeleistung.",
        style = MaterialTheme.typography.bodySmall)
}
