/*
 * Pure date math and German text formatting for egg statistics. monthOf and weekOf turn a date
 * into an inclusive window, while fmt and wd render day labels. report folds a list of Entry
 * values over such a window into a Report: it drops deleted entries, groups them per day, derives
 * averages, per-day ratings, weekday means and a comparison with a previous window, then writes a
 * German summary using fmt. Besides its arguments it reads only the clock, through the default for
 * today.
 */
package de.ixmelix.eier

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/** Reine Zeitrechnungen/Formatierung fuer Zeitspannen, Graph und Auswertung. */
object Analysis {
    val DE: Locale = Locale.GERMAN

    /**
     * First and last day of d's month; plusMonths then minusDays follows each month's length, so
     * 2024-02-10 gives 02-01..02-29.
     */
    fun monthOf(d: LocalDate): Pair<LocalDate, LocalDate> {
        val start = d.withDayOfMonth(1)
        val end = start.plusMonths(1).minusDays(1)
        return Pair(start, end)
    }

    /**
     * Monday through Sunday of d's week; a Sunday maps back six days to its Monday.
     */
    fun weekOf(d: LocalDate): Pair<LocalDate, LocalDate> {
        val start = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val end = start.plusDays(6)
        return Pair(start, end)
    }

    /**
     * Short weekday from wd, then zero-padded day and month, each followed by a dot.
     */
    fun fmt(d: LocalDate): String = "${wd(d)} %02d.%02d.".format(d.dayOfMonth, d.monthValue)

    /**
     * Strips a trailing period from the German short weekday name, if the locale data has one.
     */
    fun wd(d: LocalDate): String = d.dayOfWeek.getDisplayName(TextStyle.SHORT, DE).removeSuffix(".")

    /**
     * Reine Auswertung: aggregiert alle Eier in [start]..[end] (inklusive)
     * zu einem [Report]. Die [hens]-Funktion liefert den Bestand für ein
     * Datum — `null` wenn keine Daten vorliegen (dann kein Quotenwert).
     */
    fun report(
        entries: List<Entry>,
        start: LocalDate,
        end: LocalDate,
        prevStart: LocalDate,
        prevEnd: LocalDate,
        today: LocalDate = LocalDate.now(),
        hens: (LocalDate) -> Int? = { null },
    ): Report {
        // 1) Aufbereitung: ausfiltern geloeschter, nur Tage im Fenster.
        val live = entries.filterNot { it.deleted }
        val full = live.filter { !it.date.isBefore(start) && !it.date.isAfter(end) }
        val byDay = full.groupBy { it.date }
        // Clamps counting to today, so future days in the window stay out of avg and the
        // missing-day count, though their entries still add to total.
        val countUntil = if (!end.isAfter(today)) end else today
        val days = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.toList()

        // 2) Eckwerte.
        val daysWithEntries = days.filter { !it.isAfter(countUntil) && it in byDay }
        val total = full.sumOf { it.count }
        // Mean over logged days up to countUntil only; days without an entry don't count as zero.
        // Example: 12 eggs on 3 logged days gives 4.0.
        val avg =
            if (daysWithEntries.isEmpty()) 0.0
            else daysWithEntries.sumOf { d -> byDay[d]!!.sumOf { it.count } }.toDouble() / daysWithEntries.size

        // 3) Eine DayStat je Tag.
        val stats = days.map { d ->
            val t = byDay[d]?.sumOf { it.count } ?: 0
            // Rating starts at 0 and is set in rated below, once avgQuote is known.
            DayStat(d, t, d in byDay, 0, hens(d))
        }
        val loggedLike = stats.filter { it.hasEntry && !it.date.isAfter(countUntil) }
        val loggedQuoteLike = loggedLike.mapNotNull { it.quote }
        val avgQuote = if (loggedQuoteLike.isEmpty()) null else loggedQuoteLike.average()
        // Uses quotes when both the window average and the day's quote exist, otherwise egg
        // counts; with avg 4.0 a day of 5 eggs gets 1 (5 >= 4.8), 2 eggs gets -1 (2 <= 2.8), and 3
        // eggs gets 0.
        val rated = stats.map {
            val d = it.quote
            val trend = when {
                !it.hasEntry -> 0
                avgQuote != null && d != null && avgQuote > 0 -> when {
                    d >= avgQuote * 1.2 -> 1
                    d <= avgQuote * 0.7 -> -1
                    else -> 0
                }
                else -> when {
                    avg == 0.0 -> 0
                    it.total >= avg * 1.2 -> 1
                    it.total <= avg * 0.7 -> -1
                    else -> 0
                }
            }
            it.copy(rating = trend)
        }

        // 4) Vergleichsblock.
        val prev = live.filter { !it.date.isBefore(prevStart) && !it.date.isAfter(prevEnd) }
        val prevTotal = prev.sumOf { it.count }

        // 5) Wochentag-Statistik (nur Tage mit Eintrag).
        val byWd = daysWithEntries.groupBy { it.dayOfWeek }
            .mapValues { (_, ds) ->
                ds.sumOf { d -> byDay[d]!!.sumOf { it.count } } / ds.size.toDouble()
            }.toSortedMap()

        // 6) Text-Zusammenfassung.
        val daysThatLogged = rated.filter { it.hasEntry }
        val summary = buildString {
            if (daysThatLogged.isEmpty()) {
                append("Keine Einträge in diesem Zeitraum.")
            } else {
                // Vergleichswert je Tag: Legequote, sofern vorhanden, sonst Eierzahl.
                val dailyVal: (DayStat) -> Double = { st ->
                    if (avgQuote != null) st.quote ?: 0.0 else st.total.toDouble()
                }
                // With quotes present, a logged day without a quote counts as 0.0 here.
                val maxD = daysThatLogged.maxOf(dailyVal)
                val minD = daysThatLogged.minOf(dailyVal)
                append("Gesamt $total Eier, Ø %.1f pro Tag. ".format(DE, avg))
                if (avgQuote != null)
                    append("Ø Legequote %.0f %%. ".format(DE, avgQuote))
                // Ties are kept, at most three, in date order.
                val best = daysThatLogged.filter { dailyVal(it) == maxD }.take(3)
                append(
                    "Beste Tage: " + best.joinToString { st ->
                        "${fmt(st.date)} (${st.total}${st.quote?.let { ", %.0f %%".format(DE, it) } ?: ""})"
                    } + ". "
                )
                // Skipped when all logged days share one value, so best and worst never list the
                // same days.
                if (minD < maxD) {
                    val worst = daysThatLogged.filter { dailyVal(it) == minD }.take(3)
                    append(
                        "Schwächste Tage: " + worst.joinToString { st ->
                            "${fmt(st.date)} (${st.total}${st.quote?.let { ", %.0f %%".format(DE, it) } ?: ""})"
                        } + ". "
                    )
                }
                // Only days up to countUntil count as missing.
                val none = rated.count { !it.hasEntry && !it.date.isAfter(countUntil) }
                if (none > 0) {
                    append("$none Tag(e) ohne Eintrag. ")
                }
                if (prevTotal > 0) {
                    // Rounded percent change; 12 now against 10 before gives +20, and the guard
                    // above keeps the division defined.
                    val delta = Math.round((total - prevTotal) * 100.0 / prevTotal)
                    val sign = if (delta >= 0L) "+" else ""
                    append("Vergleich zum Vorzeitraum: $sign$delta %. ")
                }
                // byWd holds mean eggs per weekday over logged days up to countUntil, sorted
                // Monday first; this sentence needs three distinct weekdays.
                if (byWd.size >= 3) {
                    val bestWd = byWd.maxBy { it.value }
                    val worstWd = byWd.minBy { it.value }
                    append(
                        ("Stärkster Wochentag: ${bestWd.key.getDisplayName(TextStyle.FULL, DE)} (Ø %.1f), " +
                            "schwächster: ${worstWd.key.getDisplayName(TextStyle.FULL, DE)} (Ø %.1f).")
                            .format(DE, bestWd.value, worstWd.value)
                    )
                }
            }
        }

        val breedBreakdown = Stats.sum(full)

        // trim removes the trailing space each appended sentence leaves.
        return Report(
            start,
            end,
            rated,
            total,
            avg,
            prevTotal,
            breedBreakdown,
            byWd,
            summary.trim(),
            avgQuote,
        )
    }
}
