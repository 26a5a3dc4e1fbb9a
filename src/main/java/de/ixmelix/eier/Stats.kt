/*
 * Aggregates egg entries by colour: sum merges counts, group nests non-deleted entries into sorted
 * year, month and day buckets with their own sums, and csv writes one semicolon-separated row per
 * non-deleted entry in date order.
 */
package de.ixmelix.eier

import java.time.LocalDate

/** Auswertung: Summen pro Farbe, hierarchisch Jahr → Monat → Tag. */
object Stats {

    /**
     * Adds counts per colour across all given entries, deleted ones too; {braun:2} and {braun:3,
     * weiß:1} give {braun:5, weiß:1}.
     */
    fun sum(es: List<Entry>): Map<String, Int> {
        val m = mutableMapOf<String, Int>()
        for (e in es) for ((k, v) in e.colors) m[k] = (m[k] ?: 0) + v
        return m
    }

    data class Day(val date: LocalDate, val colors: Map<String, Int>) {
        val total: Int get() = colors.values.sum()
    }

    data class Month(val month: Int, val colors: Map<String, Int>, val days: List<Day>) {
        val total: Int get() = colors.values.sum()
    }

    data class Year(val year: Int, val colors: Map<String, Int>, val months: List<Month>) {
        val total: Int get() = colors.values.sum()
    }

    /**
     * toSortedMap orders years, months and days ascending; each level sums its own entries'
     * colours rather than adding up its children's maps.
     */
    fun group(entries: List<Entry>): List<Year> =
        entries.filterNot { it.deleted }
            .groupBy { it.date.year }
            .toSortedMap().map { (y, yl) ->
                Year(y, sum(yl), yl.groupBy { it.date.monthValue }.toSortedMap().map { (m, ml) ->
                    Month(m, sum(ml), ml.groupBy { it.date }.toSortedMap().map { (d, dl) ->
                        Day(d, sum(dl))
                    })
                })
            }

    /**
     * CSV (;-getrennt). Hühnerzahl je Eintrag wird zum Eintragsdatum aus der Linie
     * ermittelt (hensFor); ohne Wert leer. Gelöschte Einträge entfallen.
     */
    fun csv(
        entries: List<Entry>,
        colors: List<String>,
        hens: List<Hens> = emptyList(),
        names: Map<String, String> = emptyMap(),
    ): String {
        val head = StringBuilder("Datum;Hof;Stall;Gesamt;").also { b ->
            val used = colors.union(entries.flatMap { it.colors.keys }).distinct()
            used.joinTo(b, ";"); b.append(";Person;Notiz;Hühner\n")
        }
        // Built the same way as the header list so each row's cells line up: configured colours
        // first, then extra keys seen in any entry.
        val used = colors.union(entries.flatMap { it.colors.keys }).distinct()
        entries.filterNot { it.deleted }.sortedBy { it.date }.forEach { e ->
            val line = hens.filter { it.hof == e.hof && it.stall == e.stall }
            val h = hensFor(line, e.date)?.toString() ?: ""
            head.append(e.date).append(';').append(names[e.hof] ?: e.hof).append(';')
                .append(names[e.stall] ?: e.stall).append(';').append(e.count).append(';')
            used.joinTo(head, ";") { (e.colors[it] ?: 0).toString() }
            // Semicolons and line breaks in the note are replaced so each entry stays one row with
            // a fixed column count.
            head.append(';').append(e.user).append(';')
                .append(e.note.replace(";", ",").replace("\n", " ")).append(';').append(h).append('\n')
        }
        return head.toString()
    }
}
