/*
 * Bookkeeping helpers: fixed category lists, period totals of costs, sales and eggs, customer and
 * per-stall figures, egg stock by laying day, weather-code labels, a correlation with its German
 * verdict, and sunrise/sunset times. None keeps state; each maps its inputs to a return value.
 */
package de.ixmelix.eier

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale
import java.util.UUID
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal val COST_CATS = listOf("Futter", "Einstreu", "Tierarzt", "Medikament", "Zubehör", "Tiere", "Sonstiges")
internal val TAKE_REASONS = listOf("verbraucht", "verschenkt", "kaputt", "entnommen", "Sonstiges")
internal val CARE_PRESETS = listOf(
    "Entwurmen" to 90,
    "Milbenkontrolle" to 14,
    "Impfung" to 365,
    "Stall ausmisten" to 7
)

/**
 * Maps "Ausstattung" onto "Zubehör" so both count as one category; other names pass through
 * unchanged.
 */
internal fun normCat(c: String): String = if (c == "Ausstattung") "Zubehör" else c

internal val ZUB_SUBS = listOf("Tränken", "Fütterer/Schälchen", "Reinigungswerkzeug", "Nester/Sitzstangen", "Beleuchtung/Technik", "Sonstiges")

internal fun corrText(r: Double?, what: String): String {
    if (r == null) return "$what: zu wenig Daten (mind. 5 Tage mit Eiern und Wetter)."
    // Strength follows the absolute value: r = -0.42 misses 0.5 but meets 0.3, so the text reads
    // "mäßiger negativer Zusammenhang (r = -0,42)" with a German decimal comma.
    return when {
        abs(r) >= 0.5 -> "$what: deutlicher ${if (r > 0) "positiver" else "negativer"} Zusammenhang (r = %.2f).".format(Locale.GERMAN, r)
        abs(r) >= 0.3 -> "$what: mäßiger ${if (r > 0) "positiver" else "negativer"} Zusammenhang (r = %.2f).".format(Locale.GERMAN, r)
        else -> "$what: kein klarer Zusammenhang (r = %.2f).".format(Locale.GERMAN, r)
    }
}

internal fun costSummary(costs: List<Cost>, sales: List<Sale>, eggsByDay: Map<LocalDate, Int>, s: LocalDate, e: LocalDate): CostSummary {
    // Both bounds are inclusive, so items dated exactly s or e count.
    fun inP(d: LocalDate) = !d.isBefore(s) && !d.isAfter(e)
    val c = costs.filter { inP(it.date) }.sumOf { it.price }
    val r = sales.filter { inP(it.date) }.sumOf { it.total }
    val n = eggsByDay.filterKeys(::inP).values.sum()
    return CostSummary(c, r, n)
}

internal fun custIdFor(hof: String, name: String): String {
    // Trimming and lowercasing give " Anna" and "anna" on one hof the same id, and the name-based
    // UUID is the same for the same input on every call.
    val k = name.trim().lowercase(Locale.ROOT)
    return "cust_" + UUID.nameUUIDFromBytes("$hof|$k".toByteArray(Charsets.UTF_8))
}

internal fun custStats(l: List<Sale>) = CustStats(
    l.sumOf { it.eggs },
    l.sumOf { it.total },
    l.filter { !it.paid }.sumOf { it.total }
)

/**
 * Minutes are capped at 59 because rounding can reach 60: 1.999 gives h = 1 and 59.94 rounds to
 * 60, shown as "1:59 h".
 */
internal fun hm(d: Double): String { val h = d.toInt(); val m = ((d - h) * 60).roundToInt().coerceAtMost(59); return "%d:%02d h".format(h, m) }

// --- Analyse ---
internal fun pearson(xs: List<Double>, ys: List<Double>): Double? {
    // Returns null below five pairs, for unequal lengths, or when either series is constant, where
    // the denominator would be zero.
    if (xs.size < 5 || xs.size != ys.size) return null
    val mx = xs.average(); val my = ys.average()
    var num = 0.0; var dx = 0.0; var dy = 0.0
    for (i in xs.indices) { num += (xs[i] - mx) * (ys[i] - my); dx += (xs[i] - mx).pow(2); dy += (ys[i] - my).pow(2) }
    val sx = sqrt(dx); val sy = sqrt(dy); return if (sx == 0.0 || sy == 0.0) null else num / (sx * sy)
}

// WMO icon per weather code
internal fun wmoIcon(c: Int) = when {
    c == 0 -> "\u2600\ufe0f"; c in 1..2 -> "\ud83c\udf24\ufe0f"; c == 3 -> "\u2601\ufe0f"; c == 45 || c == 48 -> "\ud83c\udf2b\ufe0f"
    c in 51..57 -> "\ud83c\udf26\ufe0f"; c in 61..67 -> "\ud83c\udf27\ufe0f"; c in 71..77 -> "\u2744\ufe0f"; c in 80..82 -> "\ud83c\udf26\ufe0f"
    c in 85..86 -> "\ud83c\udf28\ufe0f"; c in 95..99 -> "\u26c8\ufe0f"; else -> "\ud83c\udf21\ufe0f"
}

internal fun wmoText(c: Int) = when {
    c == 0 -> "klar"; c in 1..2 -> "heiter"; c == 3 -> "bewölkt"; c == 45 || c == 48 -> "Nebel"
    c in 51..57 -> "Niesel"; c in 61..67 -> "Regen"; c in 71..77 -> "Schnee"; c in 80..82 -> "Schauer"
    c in 85..86 -> "Schneeschauer"; c in 95..99 -> "Gewitter"; else -> ""
}

internal fun stallCosts(costs: List<Cost>, eggsByStall: Map<String, Int>, stalls: List<String>): List<StallCost> {
    if (stalls.isEmpty()) return emptyList()
    // Costs whose stall is not in the list are pooled as shared and split by each stall's share of
    // eggs.
    val known = stalls.toSet(); val shared = costs.filter { it.stall !in known }.sumOf { it.price }
    val total = stalls.sumOf { eggsByStall[it] ?: 0 }
    return stalls.map { s ->
        val e = eggsByStall[s] ?: 0
        val d = costs.filter { it.stall == s }.sumOf { it.price }
        // Example: shared 30, stall A 20 eggs, B 10 eggs gives A 30*20/30 = 20 and B 10; with no
        // eggs, each stall gets an equal share.
        StallCost(s, d, if (total > 0) shared * e / total else shared / stalls.size, e)
    }
}

internal fun stockFifo(laid: Map<LocalDate, Int>, sold: Int): List<Pair<LocalDate, Int>> {
    // Sold eggs are taken from the oldest days first: with laid {day1: 3, day2: 4} and sold 5,
    // only day2 → 2 remains.
    var rest = sold.coerceAtLeast(0)
    return laid.toSortedMap().mapNotNull { (d, n) ->
        if (n <= 0) return@mapNotNull null
        val take = min(rest, n); rest -= take; val a = n - take; if (a > 0) d to a else null
    }
}

// --- Sonnenauf-/-untergang (Standard-Algorithmus) ---
internal fun sunTimes(date: LocalDate, lat: Double, lon: Double, zone: ZoneId = ZoneId.systemDefault()): Pair<LocalTime, LocalTime>? {
    val rad = PI / 180
    // Days since J2000: 2440587.5 is the Julian date of the Unix epoch, 2451545.0 that of J2000.
    val n = ceil(date.toEpochDay() + 2440587.5 - 2451545.0 + 0.0008)
    val j = n - lon / 360.0
    val ma = (357.5291 + 0.98560028 * j) % 360.0
    val c = 1.9148 * sin(ma * rad) + 0.02 * sin(2 * ma * rad) + 0.0003 * sin(3 * ma * rad)
    val lam = (ma + c + 180 + 102.9372) % 360.0
    val jt = 2451545.0 + j + 0.0053 * sin(ma * rad) - 0.0069 * sin(2 * lam * rad)
    val sinDec = sin(lam * rad) * sin(23.4397 * rad)
    val cosDec = cos(asin(sinDec))
    // An altitude of -0.833 degrees accounts for refraction and the solar disc radius.
    val h0 = -0.833 * rad
    val cosH = (sin(h0) - sin(lat * rad) * sinDec) / (cos(lat * rad) * cosDec)
    if (cosH < -1 || cosH > 1) return null // Polartag oder Polarnacht: keine Auf-/Untergangszeit
    // Hour angle as a fraction of a day; transit minus and plus it gives rise and set.
    val h = acos(cosH) / rad / 360.0
    fun time(jtc: Double): LocalTime = Instant.ofEpochMilli(((jtc - 2440587.5) * 86400000).toLong()).atZone(zone).toLocalTime()
    return time(jt - h) to time(jt + h)
}
