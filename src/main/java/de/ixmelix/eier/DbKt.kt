/*
 * Helpers for the database layer: a text format for color counts that Db writes and reads, the hen
 * count valid on a day, and random id creation.
 */
package de.ixmelix.eier

import java.time.LocalDate
import java.util.UUID

val DEFAULT_COLORS = listOf("Weiß", "Creme/Hellbraun", "Braun",
    "Dunkelbraun/Schoko", "Grün/Olive", "Blau/Türkis")
const val LOCAL_HOF = "LOCAL"

// Farben als String "weiß=3|rot=1".
fun decodeColors(s:String?): Map<String, Int> = if (s.isNullOrBlank()) emptyMap() else
    s.split("|").mapNotNull { part ->
        val i = part.indexOf('=')
        // Parts without '=' or with an empty name are dropped, a bad count becomes 0, and a
        // repeated name keeps its last value: "weiß=3|rot=x|=2" gives weiß=3, rot=0.
        if (i < 1) null else part.substring(0, i) to (part.substring(i + 1).toIntOrNull() ?: 0)
    }.toMap()

/**
 * Counts of zero or below are left out. '|' and '=' in names become '/' and '-' so decodeColors
 * splits correctly.
 */
fun encodeColors(m: Map<String, Int>) = m.filter { it.value > 0 }
    .entries.joinToString("|") { (k, v) -> "${k.replace("|", "/").replace("=", "-")}=$v" }

/**
 * Gives the count of the latest record on or before d. With 5 on the 1st and 7 on the 10th, the
 * 5th yields 5 and any day before the 1st yields null.
 */
fun hensFor(list: List<Hens>, d: LocalDate): Int? =
    list.filter { !it.date.isAfter(d) }.maxByOrNull { it.date }?.count

// Je Stall der am Tag geltende Bestand, davon das Maximum
fun hensForAll(list: List<Hens>, d: LocalDate): Int? = list.groupBy { it.stall }
    .mapNotNull { (_, l) -> hensFor(l, d) }.takeIf { it.isNotEmpty() }?.max()

fun newId() = UUID.randomUUID().toString()
