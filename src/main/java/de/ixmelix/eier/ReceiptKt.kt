/*
 * Turns OCR text from shopping receipts into a ParsedReceipt with merchant, date, total, tax and
 * line items, sorts items into categories by keyword, matches item names to stored articles, and
 * forecasts when an article runs out. joinRows first rebuilds text lines from positioned OCR
 * pieces, and parseReceipt then scans those lines from top to bottom. artKey is the shared normal
 * form that matchArticle and nameSim compare. predict reads one article's purchase history and
 * empty dates, and predText turns its Prediction into a display sentence.
 */
@file:JvmName("ReceiptKt")

package de.ixmelix.eier

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * parseReceipt searches for each name case-insensitively at a word start. The match that appears
 * earliest in the text wins, so the order of this list does not matter.
 */
val KNOWN_MERCHANTS = listOf("Raiffeisen", "Agravis", "Fressnapf", "Futterhaus",
    "Kaufland", "Lidl", "Aldi", "Amazon", "Hornbach", "OBI", "Bauhaus", "Zooplus",
    "Rewe", "Edeka", "Netto", "Penny", "Globus", "Toom", "Hagebau", "Dehner",
    "Landi", "BayWa", "Bauking", "Hellweg", "Norma", "Marktkauf", "dm", "Rossmann",
    "Tierarzt")

/**
 * Rules are checked in order and the first substring hit wins, so "futterschale" lands in Zubehör
 * before the Futter rule can see "futter". Both umlaut and ae/oe/ue spellings are listed because
 * names are only lowercased here, not transliterated.
 */
private val CAT_RULES = listOf(
    Pair("Zubehör", listOf("tränke", "traenke", "fütterer", "fuetterer", "futterautomat",
        "napf", "schälchen", "schaelchen", "futterschale", "trinkschale", "besen", "schaufel",
        "bürste", "buerste", "kratzer", "nest", "sitzstange", "lampe", "leuchte", "zaun", "netz",
        "stallleuchte", "wärmeplatte", "waermeplatte", "klappe", "eierkarton", "eierschachtel",
        "eimer", "timer")),
    Pair("Futter", listOf("legemehl", "legekorn", "körner", "koerner", "futter", "weizen",
        "mais", "grit", "muschelkalk", "hafer", "gerste", "pellets", "kükenstarter",
        "kuekenstarter", "aufzucht", "mehlwürmer", "mehlwuermer", "sonnenblumen", "erbsen")),
    Pair("Einstreu", listOf("stroh", "hobelspäne", "hobelspaene", "einstreu", "späne",
        "spaene", "heu", "hanf", "strohhäcksel")),
    Pair("Tierarzt", listOf("tierarzt", "untersuchung", "behandlung", "tierärzt", "praxis")),
    Pair("Medikament", listOf("wurmkur", "wurm", "milben", "kieselgur", "flubenvet",
        "impf", "vitamin", "medikament", "desinfekt", "parasit", "läuse", "laeuse", "tonikum")),
)

/**
 * Applied only to items already in Zubehör, with the same first-hit order.
 */
private val SUB_RULES = listOf(
    Pair("Tränken", listOf("tränke", "traenke", "nippel", "wasserspender")),
    Pair("Fütterer/Schälchen", listOf("fütterer", "fuetterer", "futterautomat",
        "futterspender", "napf", "schälchen", "schaelchen", "futterschale", "trinkschale", "trog")),
    Pair("Reinigungswerkzeug", listOf("besen", "schaufel", "bürste", "buerste",
        "kratzer", "eimer", "schaber", "harke")),
    Pair("Nester/Sitzstangen", listOf("nest", "sitzstange", "legenest")),
    Pair("Beleuchtung/Technik", listOf("lampe", "leuchte", "wärmeplatte", "waermeplatte",
        "klappe", "timer", "solar", "heiz")),
)

/**
 * Matches amounts like "1.234,56" or "1 234,56" (comma decimal with dot or space thousands groups)
 * and also "12.99" or "12,99". The trailing lookahead stops "12,345" from yielding "12,34".
 */
private val AMOUNT = Regex("(-?\\d{1,3}(?:[.\\s]\\d{3})*,\\d{2}|-?\\d+[.,]\\d{2})(?!\\d)")

/**
 * Matches d.m.yy or d.m.yyyy. The lookarounds reject matches that touch other digits, so
 * "123.4.24" does not match.
 */
private val DATE = Regex("(?<!\\d)(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4}|\\d{2})(?!\\d)")

/**
 * Keys are tried in this order across the whole receipt, so "gesamtsumme" anywhere beats a generic
 * "summe" or "betrag".
 */
private val TOTAL_KEYS = listOf("gesamtsumme", "zu zahlen", "endbetrag", "rechnungsbetrag",
    "gesamtbetrag", "summe eur", "gesamt", "summe", "total", "brutto", "betrag")

/**
 * A line without a price that matches this is never kept as a pending name. A priced line that
 * matches it is dropped and also clears the pending name.
 */
private val SKIP = Regex("(?i)(zwischensumme|summe|gesamt|zu zahlen|endbetrag|brutto|netto|mwst|\\bust\\b|" +
    "steuer|bar\\b|gegeben|rückgeld|rueckgeld|wechselgeld|ec[- ]?karte|kartenzahlung|" +
    "girocard|visa|mastercard|datum|uhrzeit|tel\\.|telefon|kasse|bon[- ]?nr|beleg|" +
    "rabatt.*gesamt|pfand.*rück|trinkgeld|zahlung|betrag|seite|iban|bic|kunden|" +
    "rechnung(snr|snummer)?|lieferschein|versand|bestell|verkauft von|lieferung|" +
    "zustellung|rückgabe|rueckgabe|menge|geliefert|gutschein|bewertung)")

/**
 * Captures the number in front of "kg", e.g. "12,5kg" gives "12,5".
 */
private val KG = Regex("(?i)(\\d+(?:[.,]\\d+)?)\\s*kg\\b")

/**
 * Needs whitespace on both sides, so callers pad the text with spaces. Then "3 x Weizen" gives
 * "3".
 */
private val QTY = Regex("(?i)(?:^|\\s)(\\d+(?:[.,]\\d+)?)\\s*(?:x|×|stk\\.?|st\\.?)\\s")

/**
 * Example: "Legemehl 2,5 kg!" becomes "legemehl 25 kg!", then "legemehl 25kg!", then "legemehl
 * 25kg " after symbols turn into spaces, and the result is "legemehl 25kg".
 */
fun artKey(s: String): String {
    val v = s.lowercase()
        .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
        .replace(Regex("(\\d)[.,](\\d)"), "$1$2")
        .replace(Regex("(\\d+)\\s*(kg|g|l|stk|st)\\b"), "$1$2")
        .replace(Regex("[^a-z0-9 ]"), " ")
    val out = mutableListOf<String>()
    for (p in v.split(Regex("\\s+"))) {
        // Empty tokens and one-character tokens are dropped, except a single digit such as "3",
        // which is kept.
        if (p.isBlank() || p.length <= 1) {
            if (p.any { it.isDigit() } && p.isNotEmpty()) out.add(p)
        } else {
            out.add(p)
        }
    }
    return out.joinToString(" ")
}

fun categorize(name: String): String {
    val n = name.lowercase()
    // Substring test against the lowercased name. The first matching rule decides, and with no hit
    // the result is "Sonstiges".
    for ((cat, kws) in CAT_RULES) {
        if (kws.any { n.contains(it) }) return cat
    }
    return "Sonstiges"
}

fun subcategorize(name: String): String {
    val n = name.lowercase()
    // Same first-hit lookup as categorize, over SUB_RULES.
    for ((sub, kws) in SUB_RULES) {
        if (kws.any { n.contains(it) }) return sub
    }
    return "Sonstiges"
}

/** Fasst OCR-Textstücke anhand ihrer vertikalen Position zu Zeilen zusammen. */
fun joinRows(pieces: List<OcrPiece>): String {
    val rows = mutableListOf<MutableList<OcrPiece>>()
    // Pieces are visited by vertical centre (integer division). Each piece joins the last row when
    // its centre lies within 0.55 × its own height of that row's average centre. Example: row
    // centre 100 and a piece spanning 92–112 (centre 102, height 20) gives 2 < 11, so the piece
    // joins the row.
    for (p in pieces.sortedBy { (it.top + it.bottom) / 2 }) {
        val y = (p.top + p.bottom) / 2
        // The height is at least 1, so pieces with zero height still get a positive threshold.
        val h = maxOf(1, p.bottom - p.top)
        val last = rows.lastOrNull()
        val center = last?.let { lr ->
            lr.map { (it.bottom + it.top) / 2 }
        }
        if (last != null && center != null && kotlin.math.abs(center.average() - y) < h * 0.55) {
            last.add(p)
        } else rows.add(mutableListOf(p))
    }
    // Inside a row, pieces are ordered left to right and separated by three spaces. Rows are
    // separated by newlines.
    return rows.joinToString("\n") { row ->
        row.sortedBy { it.left }.joinToString("   ") { it.text }
    }
}

/**
 * Two-row edit distance. diag holds the diagonal value prev[j-1] from the row above.
 */
private fun lev(a: String, b: String): Int {
    // prev starts as 0..n, the cost of building each prefix of b from the empty string. row[j]
    // takes the cheapest of insertion (t), deletion (u) and substitution or match (v). Example:
    // "abc" against "abd" gives 1.
    var prev = IntArray(b.length + 1) { it }
    for (i in 1..a.length) {
        var diag = i - 1
        val row = IntArray(b.length + 1)
        row[0] = i
        for (j in 1..b.length) {
            val t = row[j - 1] + 1
            val u = prev[j] + 1
            val v = diag + (if (a[i - 1] == b[j - 1]) 0 else 1)
            row[j] = minOf(t, u, v)
            diag = prev[j]
        }
        prev = row
    }
    return prev[b.length]
}

fun matchArticle(name: String, arts: List<Article>, cutoff: Double = 0.80): Article? {
    val k = artKey(name)
    // Articles whose mergedInto is set are never returned.
    val active = arts.filter { it.mergedInto == null }
    // A pass for exact key equality comes first, over the name and every alias, and the first
    // article in list order wins.
    for (a in active) {
        val names = listOf(a.name) + a.aliases
        if (names.any { artKey(it) == k }) return a
    }
    // Otherwise each article scores the best similarity among its names. The highest score at or
    // above cutoff wins, ties go to the earlier article, and null means no match.
    return active
        .map { a -> Pair(a, (listOf(a.name) + a.aliases).map { x -> nameSim(x, name) }.max()) }
        .filter { it.second >= cutoff }
        .maxByOrNull { it.second }?.first
}

fun nameSim(a: String, b: String): Double {
    val na = artKey(a)
    val nb = artKey(b)
    if (na.isEmpty() || nb.isEmpty()) return 0.0
    if (na == nb) return 1.0
    val ta = na.split(" ").toSet()
    val tb = nb.split(" ").toSet()
    // Token Jaccard: the share of whole words the two keys have in common.
    val jac = ta.intersect(tb).size.toDouble() / ta.union(tb).size
    // Edit similarity: spaces are removed for the distance, but the denominator is the key length
    // with spaces. Example: "legemehl 25kg" against "legemehl 10kg" gives Jaccard 1/3 and 1 − 2/13
    // ≈ 0.85, so the result is 0.85.
    val ls = 1.0 - lev(na.replace(" ", ""), nb.replace(" ", "")).toDouble() /
        maxOf(na.length, nb.length)
    return maxOf(jac, ls)
}

fun parseAmount(s: String): Double? {
    var x = s.replace(" ", "")
    // When a comma is present, dots are thousands separators and the comma is the decimal point
    // ("1.234,56" becomes 1234.56). Without a comma, the dot is the decimal point ("12.99").
    x = if (x.contains(',')) x.replace(".", "").replace(',', '.') else x
    return x.toDoubleOrNull()
}

// --------------------------------------------------------------------------
// Verbrauch & Prognose
// --------------------------------------------------------------------------

fun predText(pr: Prediction): String = when {
    // Branches are checked in order, so a learning or already-empty prediction never reaches the
    // daysLeft text.
    pr.learning -> "lernt noch (mind. 2 Einkäufe nötig)"
    pr.alreadyEmpty -> "aufgebraucht seit ${pr.emptyDate}"
    pr.daysLeft!! < 0 -> "voraussichtlich seit ${-pr.daysLeft} Tag(en) leer"
    else -> String.format("reicht ca. ${pr.daysLeft} Tage · voraussichtlich leer am %02d.%02d.%d",
        pr.emptyDate!!.dayOfMonth, pr.emptyDate.monthValue, pr.emptyDate.year)
}

/** Berechnet Reichweite & Leer-Datum eines Artikels aus seinem Verlauf. */
fun predict(p: List<Purchase>, a: Article, today: LocalDate = LocalDate.now(),
            familyFactor: Double = 1.0): Prediction {
    // Purchases on the same day are merged: qty and price are summed, kg is summed over the
    // entries that have it (null if none do), and the merchant comes from the first entry.
    val grouped = LinkedHashMap<LocalDate, MutableList<Purchase>>()
    for (x in p) grouped.getOrPut(x.date) { mutableListOf() }.add(x)
    val pp = grouped.entries.sortedBy { it.key }.map { (d, xs) ->
        Purchase(d, xs.sumOf { it.qty },
            xs.mapNotNull { it.kg }.let { if (it.isEmpty()) null else it.sum() },
            xs.sumOf { it.price }, xs.first().merchant)
    }
    // Fewer than two distinct purchase days leaves the article in learning mode.
    if (pp.size < 2) return Prediction(true)
    val last = pp.last()
    // Each gap runs from one purchase to the latest recorded empty date after it, up to the next
    // purchase, and otherwise to the next purchase. Example: purchases on day 0 and day 30 with an
    // empty on day 24 give a gap of 24. Gaps of zero are dropped.
    var gaps = (pp.zipWithNext { prev, next ->
        val eps = a.empties.filter { it > prev.date && it <= next.date }
        ChronoUnit.DAYS.between(prev.date, eps.lastOrNull() ?: next.date).toDouble()
    }).filter { it > 0 }
    if (gaps.isEmpty()) return Prediction(true)
    val avgInterval = gaps.average()
    var burn: Double? = null
    val span = ChronoUnit.DAYS.between(pp.first().date, pp.last().date).toDouble()
    // Burn in kg per day is set only when every purchase before the last has kg. The last purchase
    // is excluded because it has not been used up yet. Example: 20 kg over a span of 40 days gives
    // 0.5.
    if (pp.dropLast(1).all { it.kg != null } && span > 0) {
        burn = pp.dropLast(1).sumOf { it.kg!! } / span * familyFactor
    }
    // This clamped factor only shortens or stretches the interval fallback.
    val ff = familyFactor.coerceIn(0.2, 5.0)
    // An empty date on or after the last purchase means the stock is already gone. That date is
    // returned with the alreadyEmpty flag.
    val emptyKnown = a.empties.filter { it >= last.date }.maxOrNull()
    if (emptyKnown != null)
        return Prediction(false, avgInterval, burn, last.date, emptyKnown,
            ChronoUnit.DAYS.between(today, emptyKnown), true)
    // Kaufpunkt = angebrochen-Datum, sonst Kaufdatum
    val start = if (a.openedAt != null && !a.openedAt.isBefore(last.date)) a.openedAt else last.date
    // With a burn rate, the remaining days are the last kg divided by burn: 10 kg at 0.5 gives 20.
    // Otherwise they are the average gap divided by ff.
    val dl = if (burn != null && burn > 0 && last.kg != null) last.kg / burn
             else avgInterval / ff
    val ed = start.plusDays(Math.round(dl))
    // daysLeft is counted from today and turns negative once the empty date has passed.
    return Prediction(false, avgInterval, burn, start, ed,
        ChronoUnit.DAYS.between(today, ed))
}

// --------------------------------------------------------------------------
// Parser
// --------------------------------------------------------------------------

fun parseReceipt(text: String): ParsedReceipt {
    // Lines are trimmed and blank ones removed, and every later index refers to this list.
    val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    val tlow = text.lowercase()

    val hits = KNOWN_MERCHANTS.mapNotNull { m ->
        // Wortgrenze vor dem Fundwort: verhindert Fehltreffer mitten in Wörtern
        Regex("(?i)\\b" + Regex.escape(m)).find(text)?.let {
            Pair(m, it.range.first)
        }
    }
    // The merchant is the earliest known name. The fallback is the first of the top five lines
    // with at least three letters and no date or amount, cut to 40 characters, and otherwise
    // empty.
    val merchant = hits.minByOrNull { it.second }?.first
        ?: lines.take(5).firstOrNull { it.count(Char::isLetter) >= 3 && !DATE.containsMatchIn(it)
                                       && !AMOUNT.containsMatchIn(it) }?.take(40) ?: ""

    val months = listOf("januar", "februar", "märz", "april", "mai", "juni", "juli", "august",
        "september", "oktober", "november", "dezember")
    // A written-out date such as "5. März" followed by a four-digit year takes priority. "maerz"
    // is mapped to "märz" so indexOf finds the month, and impossible dates become null.
    val tm = Regex("(?i)(\\d{1,2})\\.\\s*(januar|februar|märz|maerz|april|mai|juni|juli|august|" +
        "september|oktober|november|dezember)\\s+(\\d{4})").find(text)
    val date = tm?.let {
        runCatching {
            LocalDate.of(it.groupValues[3].toInt(),
                months.indexOf(it.groupValues[2].lowercase().replace("maerz", "märz")) + 1,
                it.groupValues[1].toInt())
        }.getOrNull()
    } ?: run {
        // As a fallback, two-digit years get 2000 added, impossible dates are skipped, and the
        // first date whose year lies between 2000 and next year is used.
        val now = LocalDate.now()
        DATE.findAll(text).mapNotNull { m ->
            runCatching {
                val y = m.groupValues[3]
                val year = if (y.length == 2) 2000 + y.toInt() else y.toInt()
                LocalDate.of(year, m.groupValues[2].toInt(), m.groupValues[1].toInt())
            }.getOrNull()
        }.firstOrNull { it.year in 2000..now.year + 1 }
    }

    var total: Double? = null
    var lineTotal = -1
    // For each key in priority order, lines are scanned from the bottom. The first line that has
    // the key and an amount, and contains neither "zwischensumme" nor "netto", gives its last
    // amount.
    outer@ for (key in TOTAL_KEYS) {
        for (i in lines.indices.reversed()) {
            val ll = lines[i].lowercase()
            if (key in ll && "zwischensumme" !in ll && "netto" !in ll
                && lastAmount(lines[i]) != null) {
                lineTotal = i
                total = lastAmount(lines[i])
                break@outer
            }
        }
    }
    // When no key line carries an amount itself, the first key line from the top is used and the
    // last amount is read from the line below it.
    if (total == null) {
        var kwLine = -1
        for ((k, l) in lines.withIndex()) {
            if (TOTAL_KEYS.any { it in l.lowercase() } && "zwischensumme" !in l.lowercase()) {
                kwLine = k; break
            }
        }
        if (kwLine >= 0 && kwLine + 1 < lines.size) {
            lastAmount(lines[kwLine + 1])?.let { total = it; lineTotal = kwLine }
        }
    }

    // Steuerbeträge: je Zeile der letzte Betrag unter 30 % der Summe
    val taxes = lines.filter { Regex("(?i)mwst|ust\\b|umsatzsteuer|steuer").containsMatchIn(it)
                               && "nr" !in it.lowercase() }
        .mapNotNull { l ->
            AMOUNT.findAll(l).map { parseAmount(it.value)!! }
                .filter { total == null || it < total!! * 0.3 }
                .lastOrNull()
        }
    // Lines mentioning tax that do not contain "nr" each give their last amount below 30 % of the
    // total, and the largest of these is the tax. Example: total 50,00 and "MwSt 7% 3,27 46,73"
    // give 3.27.
    val tax = if (taxes.isEmpty()) null else taxes.max()

    val items = mutableListOf<ReceiptItem>()
    // Items are only read above the total line, so payment and change lines below it never become
    // items.
    val cutoff = if (lineTotal >= 0) lineTotal else lines.size
    // Menge und Artikelname aus Zeilen ohne Preis gelten für die nächste Preiszeile
    var qty: Double? = null
    var pending: String? = null
    for (raw in lines.subList(0, cutoff)) {
        var l = raw
        // A "Menge: 3" prefix sets qty. If no amount follows it, the line is skipped and qty
        // carries over to the next price line.
        val qc = Regex("(?i)^(?:menge|anzahl|stückzahl|qty)\\s*:?\\s*(\\d+(?:[.,]\\d+)?)").find(l)
        if (qc != null) {
            qty = parseAmount(qc.groupValues[1])
                ?: qc.groupValues[1].replace(',', '.').toDoubleOrNull()
            if (!AMOUNT.containsMatchIn(l.substring(qc.range.last + 1))) continue
            l = l.substring(qc.range.last + 1).trim()
        }
        // An inline "menge 2" is also read as qty and cut out of the text.
        val qm = if (qc == null) Regex("(?i)\\s(?:menge|anzahl)\\s*:?\\s*(\\d+)\\s")
            .find(" $l ") else null
        if (qm != null) {
            qty = qm.groupValues[1].toDouble()
            l = (qm.range.let { (" $l ").replaceRange(it, " ").trim() })
        }
        l = l.replace(Regex("(?i)(EUR|€)\\s*(?=-?\\d)"), "")
             .replace(Regex("(?i)^preis\\s*:?\\s*"), "")
        // The line must end in a price, optionally followed by a currency and a one- or
        // two-character tax code. Example: "Legemehl 25kg 18,99 A" gives the name "Legemehl 25kg"
        // and the price 18.99.
        val priceLine = Regex("^(.*?)\\s*(-?\\d{1,3}(?:\\.\\d{3})*,\\d{2}|-?\\d+\\.\\d{2})\\s*" +
            "(?:€|EUR|eur)?\\s*(?:[ABCabc12*]{1,2})?\\s*$").find(l)
        if (priceLine == null) {
            // A line with no price, at least three letters, and no skip word or date becomes the
            // pending name for the next price line, and any earlier qty is reset.
            if (l.count(Char::isLetter) >= 3 && !SKIP.containsMatchIn(l) && !DATE.containsMatchIn(l)) {
                pending = l
                qty = null
            }
            continue
        }
        var pre = priceLine.groupValues[1].trim()
        val price = parseAmount(priceLine.groupValues[2]) ?: continue
        if (SKIP.containsMatchIn(l)) {
            pending = null
            continue
        }
        // A price line with almost no text takes the pending name, e.g. "1 18,99" after "Legemehl"
        // becomes "Legemehl 1".
        if (pre.count(Char::isLetter) < 3 && pending != null) pre = "$pending $pre"
        if (pre.count(Char::isLetter) >= 3) {
            if (qty == null) {
                qty = QTY.find(" $pre ")?.groupValues?.get(1)?.let { parseAmount(it) }
            }
            // kg from the name is scaled by qty further down, so "2 x Weizen 25 kg" records 50 kg.
            var kg = KG.find(pre)?.groupValues?.get(1)?.let { parseAmount(it) }
            // Removes "2 x 9,50" unit-price notation and leading article numbers of four or more
            // digits, then collapses repeated spaces.
            var cleaned = pre.replace(Regex("\\s+\\d+(?:[.,]\\d+)?\\s*(?:x|×)\\s*-?\\d+[.,]\\d{2}"), "")
            cleaned = cleaned.replace(Regex("^\\d{4,}\\s+"), "")
            cleaned = cleaned.replace(Regex("\\s{2,}"), " ").trim()

            // negativer Preis = Gutschein/Aktion → auf die Position davor anrechnen
            if (price < 0 && items.isNotEmpty()) {
                // The discount lowers the previous item's price. A negative price with no previous
                // item is kept as an item of its own.
                val prev = items.removeAt(items.size - 1)
                items.add(prev.copy(price = prev.price + price))
            } else {
                if (kg != null) kg = kg * (qty ?: 1.0)
                var item = ReceiptItem(cleaned, price, qty, kg, categorize(cleaned))
                if (item.cat == "Zubehör") item = item.copy(sub = subcategorize(cleaned))
                items.add(item)
            }
        }
        // Pending name and qty apply to one price line only.
        pending = null
        qty = null
    }
    // Without a total, the item sum is used when it is positive, and otherwise the largest amount
    // anywhere in the text.
    if (total == null) {
        val s = items.sumOf { it.price }
        total = if (s > 0) s else AMOUNT.findAll(text).mapNotNull { parseAmount(it.value) }.toList()
            .maxOrNull()
    }
    return ParsedReceipt(merchant, date, total, tax, items)
}

private fun lastAmount(s: String): Double? {
    // Takes the last amount on the line, which on receipts is usually the line total rather than a
    // unit price.
    val m = AMOUNT.findAll(s).lastOrNull() ?: return null
    return parseAmount(m.value)
}
