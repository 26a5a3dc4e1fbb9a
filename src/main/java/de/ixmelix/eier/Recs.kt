/*
 * Stores farm records of several kinds as JSON text in one SQLite table and converts those rows to
 * and from typed objects. Only putRec and recsRaw touch the table. Each kind has a reader that
 * turns a Rec into an object, filling gaps with defaults, and a json() writer whose keys that
 * reader reads back. A Db query filters each kind by hof and sorts it. AppState.saveRec and
 * migrateBuyers write rows for the current hof, then call bump and launch syncNow. Derived views
 * build on these lists: egg stock, article purchase forecasts scaled by hen count, egg profiles
 * per hen, and semicolon CSV exports across all hofs.
 */
package de.ixmelix.eier

import kotlinx.coroutines.launch
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Generische Datensätze: Rec hält JSON in einer einzigen Tabelle (rec).

fun Db.ensureRecTable() {
    // CREATE TABLE IF NOT EXISTS makes this repeatable, so putRec and recsRaw call it before every
    // access and the table exists whichever runs first. deleted and dirty hold 0/1 flags, and data
    // holds the JSON text.
    writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS rec(id TEXT PRIMARY KEY, hof TEXT, kind TEXT, data TEXT, updatedAt INTEGER, deleted INTEGER, dirty INTEGER)")
}

/**
 * Upserts by id. CONFLICT_REPLACE replaces the whole row with the same id, so a save overwrites
 * all seven columns, hof and kind included. Booleans are stored as 1 or 0 to match the deleted=0
 * filters used when reading.
 */
fun Db.putRec(r: Rec) {
    ensureRecTable()
    val cv = ContentValues().apply {
        put("id", r.id)
        put("hof", r.hof)
        put("kind", r.kind)
        put("data", r.data)
        put("updatedAt", r.updatedAt)
        put("deleted", if (r.deleted) 1 else 0)
        put("dirty", if (r.dirty) 1 else 0)
    }
    writableDatabase.insertWithOnConflict("rec", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
}

/**
 * The clause is appended verbatim after the table name, so values belong in args bound to ?
 * placeholders. An empty clause returns every row, deleted ones included. The SELECT column order
 * must match cursor indexes 0 to 6.
 */
fun Db.recsRaw(where: String = "", args: Array<String>? = null): List<Rec> {
    ensureRecTable()
    return readableDatabase.rawQuery(
        "SELECT id,hof,kind,data,updatedAt,deleted,dirty FROM rec $where", args
    ).use { c ->
        val out = ArrayList<Rec>()
        // A NULL data column becomes "{}". `use` closes the cursor even when a read throws.
        while (c.moveToNext()) out.add(
            Rec(c.getString(0), c.getString(1), c.getString(2), c.getString(3) ?: "{}",
                c.getLong(4), c.getInt(5) == 1, c.getInt(6) == 1)
        )
        out
    }
}

/** Aktive (nicht gelöschte) Datensätze eines Hofs je Art. */
fun Db.recs(hof: String, kind: String): List<Rec> =
    recsRaw("WHERE hof=? AND kind=? AND deleted=0", arrayOf(hof, kind))

/** Speichert einen Datensatz für den aktuellen Hof und stößt einen Sync an. */
fun AppState.saveRec(kind: String, id: String, json: JSONObject, deleted: Boolean = false) {
    // Without a selected hof nothing is saved and no sync starts.
    val hof = this.hof?.id ?: return
    // Deleting writes a row with the deleted flag rather than removing it, so recs stops returning
    // it while the id stays taken. updatedAt and dirty take the Rec defaults.
    db.putRec(Rec(id, hof, kind, json.toString(), deleted = deleted))
    bump()
    // runCatching swallows any failure of syncNow, so the caller never sees a sync error, and the
    // local write has already happened.
    scope.launch { runCatching { syncNow() } }
}

// Datum aus einem JSON-Feld; leer oder unlesbar ergibt null.
private fun parseDate(o: JSONObject, k: String): LocalDate? =
    o.optString(k, "").takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

/**
 * Missing fields fall back to the opt defaults (0, 0.0, empty string, false). A missing or
 * unreadable date becomes today, so such a record moves to the current day each time it is read.
 */
fun Rec.sale(): Sale = j.let { Sale(id, parseDate(it, "date") ?: LocalDate.now(),
    it.optString("buyer"), it.optInt("eggs"), it.optDouble("total", 0.0),
    it.optBoolean("paid"), it.optString("note"), it.optString("user"), it.optString("cust")) }

/**
 * Newest first. recs has already excluded other hofs and deleted rows.
 */
fun Db.sales(h: String): List<Sale> = recs(h, "sale").map { it.sale() }.sortedByDescending { it.date }

/**
 * LocalDate.toString writes the ISO form that parseDate reads back, so json() and sale()
 * round-trip.
 */
fun Sale.json() = JSONObject().put("date", date.toString()).put("buyer", buyer)
    .put("eggs", eggs).put("total", total).put("paid", paid).put("note", note).put("user", user)
    .put("cust", cust)

/**
 * reason defaults to "verbraucht" when the key is missing.
 */
fun Rec.take(): Take = j.let { Take(id, parseDate(it, "date") ?: LocalDate.now(),
    it.optInt("eggs"), it.optString("reason", "verbraucht"), it.optString("user"),
    it.optString("stall"), it.optString("entry")) }

fun Db.takes(h: String): List<Take> = recs(h, "take").map { it.take() }.sortedByDescending { it.date }

fun Take.json() = JSONObject().put("date", date.toString()).put("eggs", eggs)
    .put("reason", reason).put("user", user).put("stall", stall).put("entry", entry)

/** Eierbestand aus Legeeinträgen, Entnahmen, Verkäufen und Bruten. */
fun Db.stock(h: String) =
    eggStock(entries(h, null), takes(h), sales(h), broods(h))


/**
 * hatched is read only when present and not JSON null, because optInt would turn a missing value
 * into 0 and erase the difference between not yet known and zero hatched. days defaults to 21.
 */
fun Rec.brood(): Brood = j.let { Brood(id, parseDate(it, "start") ?: LocalDate.now(),
    it.optInt("eggs"), it.optString("mother"), it.optString("color"), it.optInt("days", 21),
    if (it.has("hatched") && !it.isNull("hatched")) it.optInt("hatched") else null,
    it.optBoolean("done"), it.optBoolean("chicksAdded"), it.optString("note"), it.optString("user")) }

/**
 * Sorted by start date, newest first.
 */
fun Db.broods(h: String): List<Brood> = recs(h, "brood").map { it.brood() }.sortedByDescending { it.start }

/**
 * A null hatched is written as JSONObject.NULL, so brood() reads it back as null.
 */
fun Brood.json() = JSONObject().put("start", start.toString()).put("eggs", eggs)
    .put("mother", mother).put("color", color).put("days", days)
    .put("hatched", hatched ?: JSONObject.NULL).put("done", done)
    .put("chicksAdded", chicksAdded).put("note", note).put("user", user)


// ── Wetter ──

fun Rec.loc(): HofLoc = j.let { HofLoc(it.optDouble("lat"), it.optDouble("lon"), it.optString("name")) }


fun HofLoc.json() = JSONObject().put("lat", lat).put("lon", lon).put("name", name)

/**
 * Gives one id per hof and day, so saving weather for the same day again replaces the earlier row
 * through CONFLICT_REPLACE.
 */
fun wxId(h: String, d: LocalDate) = "wx_${h}_$d"
/**
 * optDouble without a fallback yields NaN for a missing key. The JSON key daylight fills
 * daylightH.
 */
fun Rec.wx(): DayWeather = j.let { DayWeather(parseDate(it, "date") ?: LocalDate.now(),
    it.optDouble("tmin"), it.optDouble("tmax"), it.optDouble("precip"), it.optDouble("daylight"), it.optInt("code")) }

fun DayWeather.json() = JSONObject().put("date", date.toString()).put("tmin", tmin)
    .put("tmax", tmax).put("precip", precip).put("daylight", daylightH).put("code", code)

/**
 * associateBy keeps the last record when two share a date, so the map holds at most one entry per
 * day.
 */
fun Db.weather(h: String): Map<LocalDate, DayWeather> = recs(h, "wx").map { it.wx() }.associateBy { it.date }

// ── Kunden ──

fun Rec.customer(): Customer {
    val j = j
    // price stays null when absent or JSON null, keeping "no own price" apart from 0.0.
    return Customer(id, j.optString("name"), j.optString("phone"), j.optString("note"),
        if (j.has("price") && !j.isNull("price")) j.optDouble("price") else null)
}

fun Customer.json() = JSONObject().put("name", name).put("phone", phone)
    .put("note", note).put("price", price ?: JSONObject.NULL)

/**
 * Sorted case-insensitively by comparing lowercased names.
 */
fun Db.customers(h: String): List<Customer> =
    recs(h, "cust").map { it.customer() }.sortedBy { it.name.lowercase() }

/**
 * Migration der Verkäuferfelder: Aus den Freitext-Namen werden echte Kundensätze
 * (kind "cust"), und die Verkäufe bekommen die Verknüpfung (Feld cust = Kunden-ID).
 * Der Freitext-Name bleibt als Anzeigename am Verkauf erhalten. Idempotent: bereits
 * verknüpfte Verkäufe (und deren Kunden) werden nicht geändert.
 * @return Anzahl neu verknüpfter Verkäufe
 */
fun AppState.migrateBuyers(): Int {
    // Returns 0 without a selected hof.
    val hof = this.hof?.id ?: return 0
    var n = 0
    // Snapshot of this hof's active customers, taken before the loop.
    val existing = db.customers(hof).associateBy { it.id }
    // Only sales with a non-blank buyer and an empty cust link are touched, so once every sale is
    // linked, a further run changes nothing.
    db.sales(hof).filter { it.cust.isBlank() && it.buyer.isNotBlank() }.forEach { s ->
        val cid = custIdFor(hof, s.buyer)
        // Customers created earlier in this loop are missing from existing, so the raw id lookup
        // also catches them (deleted rows included). Two sales whose buyer yields the same cid
        // therefore create a single customer.
        if (cid !in existing && db.recsRaw("WHERE id=?", arrayOf(cid)).isEmpty()) {
            // The sale's per-egg price becomes the customer price only when above 0, otherwise
            // null.
            val c = Customer(cid, s.buyer.trim(), price = if (s.perEgg > 0) s.perEgg else null)
            db.putRec(Rec(cid, hof, "cust", c.json().toString()))
        }
        // Rewrites the sale under its own id with cust set, and the buyer text stays as it was.
        db.putRec(Rec(s.id, hof, "sale", s.copy(cust = cid).json().toString()))
        n++
    }
    // Bump and sync run once for the whole batch, and only when at least one sale was linked.
    if (n > 0) { bump(); scope.launch { runCatching { syncNow() } } }
    return n
}

/**
 * JSONObject.put throws JSONException for NaN or infinite doubles in price, qty or kg.
 */
@Throws(JSONException::class)
fun ReceiptItem.json() = JSONObject().put("name", name).put("price", price)
    .put("qty", qty ?: JSONObject.NULL).put("kg", kg ?: JSONObject.NULL)
    .put("cat", cat).put("include", include).put("article", article)
    .put("sub", sub).put("stall", stall).put("note", note)
    .put("acquired", acquired?.toString() ?: JSONObject.NULL)

/**
 * A missing items array yields no items, and each element is read with getJSONObject, which throws
 * for non-objects. Categories pass through normCat with "Sonstiges" as the fallback, and include
 * defaults to true.
 */
fun Rec.beleg(): Beleg = j.let { b ->
    val items = (b.optJSONArray("items") ?: JSONArray()).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.map { i ->
            ReceiptItem(i.optString("name"), i.optDouble("price", 0.0),
                if (i.has("qty") && !i.isNull("qty")) i.optDouble("qty") else null,
                if (i.has("kg") && !i.isNull("kg")) i.optDouble("kg") else null,
                normCat(i.optString("cat", "Sonstiges")), i.optBoolean("include", true),
                i.optString("article"), i.optString("sub"), i.optString("stall"), i.optString("note"),
                parseDate(i, "acquired"))
        }
    }
    // vat stays null when absent. isNull is also true for a missing file key, so file is null
    // then. mime falls back to image/jpeg.
    Beleg(id, parseDate(b, "date") ?: LocalDate.now(), b.optString("merchant"),
        b.optDouble("total", 0.0),
        if (b.has("vat") && !b.isNull("vat")) b.optDouble("vat") else null, items,
        if (b.isNull("file")) null else b.optString("file"),
        b.optString("mime", "image/jpeg"), b.optString("text"), b.optString("user"))
}

/**
 * Newest first.
 */
fun Db.belege(h: String): List<Beleg> = recs(h, "beleg").map { it.beleg() }.sortedByDescending { it.date }

/**
 * kg is null unless present, price defaults to 0.0, and cat is normalised as in beleg().
 */
fun Rec.cost(): Cost = j.let { Cost(id, parseDate(it, "date") ?: LocalDate.now(),
    normCat(it.optString("cat", "Sonstiges")),
    if (it.has("kg") && !it.isNull("kg")) it.optDouble("kg") else null, it.optDouble("price", 0.0),
    it.optString("note"), it.optString("user"), it.optString("merchant"), it.optString("beleg"),
    it.optString("stall"), it.optString("sub"), parseDate(it, "acquired"), it.optString("photo")) }

fun Db.costs(h: String): List<Cost> = recs(h, "cost").map { it.cost() }.sortedByDescending { it.date }

/**
 * Null kg and acquired are written as JSONObject.NULL, which cost() reads back as null.
 */
fun Cost.json() = JSONObject().put("date", date.toString()).put("cat", cat)
    .put("kg", kg ?: JSONObject.NULL).put("price", price).put("note", note)
    .put("user", user).put("merchant", merchant).put("beleg", beleg).put("stall", stall)
    .put("sub", sub).put("acquired", acquired?.toString() ?: JSONObject.NULL)
    .put("photo", photo)

/**
 * Items are nested as a JSON array of ReceiptItem.json() objects, matching the items array beleg()
 * reads.
 */
fun Beleg.json() = JSONObject().put("date", date.toString()).put("merchant", merchant)
    .put("total", total).put("vat", vat ?: JSONObject.NULL).put("file", file ?: JSONObject.NULL)
    .put("mime", mime).put("text", text).put("user", user)
    .put("items", JSONArray(items.map { it.json() }))

// ── Pflegeplan ──

fun Rec.task(): Task = j.let { t ->
    val log = t.optJSONArray("log") ?: JSONArray()
    // interval defaults to 30.
    Task(id, t.optString("name"), t.optInt("interval", 30), parseDate(t, "last"),
        (0 until log.length()).mapNotNull { i ->
            val e = log.getJSONObject(i)
            // Log entries with a missing or unreadable date are dropped by mapNotNull instead of
            // failing the whole task.
            parseDate(e, "date")?.let { d -> CareLog(d, e.optString("user")) }
        })
}

/**
 * Ascending by next().
 */
fun Db.tasks(h: String): List<Task> = recs(h, "task").map { it.task() }.sortedBy { it.next() }

fun Task.json() = JSONObject().put("name", name).put("interval", interval)
    .put("last", last?.toString() ?: JSONObject.NULL)
    .put("log", JSONArray(log.map { JSONObject().put("date", it.date.toString()).put("user", it.user) }))


// ── Artikel ──

fun Rec.article(): Article = j.let { a ->
    val aliases = a.optJSONArray("aliases") ?: JSONArray()
    val empties = a.optJSONArray("empties") ?: JSONArray()
    // Unlike parseDate, LocalDate.parse throws on an unreadable empties entry, so one bad string
    // stops the article from being read. mergedInto counts as unmerged when missing, JSON null or
    // blank, and remindDays defaults to 5.
    Article(
        id = id,
        name = a.optString("name"),
        aliases = (0 until aliases.length()).map { aliases.getString(it) },
        remindDays = a.optInt("remindDays", 5),
        empties = (0 until empties.length()).map { LocalDate.parse(empties.getString(it)) },
        openedAt = parseDate(a, "openedAt"),
        mergedInto = if (a.isNull("mergedInto")) null else a.optString("mergedInto").ifBlank { null },
    )
}

/**
 * Unsorted, in query order.
 */
fun Db.articles(h: String): List<Article> = recs(h, "art").map { it.article() }

/** Käufe eines Artikels (samt der in ihn zusammengeführten) aus den Belegen, älteste zuerst. */
fun purchasesOf(art: Article, all: List<Article>, belege: List<Beleg>): List<Purchase> {
    // Only direct merges count: an article merged into one that was itself merged is not followed.
    val ids = setOf(art.id) + all.filter { it.mergedInto == art.id }.map { it.id }
    // Items with include false are skipped and a missing qty counts as 1.0. The result is oldest
    // first.
    return belege.flatMap { b ->
        b.items.filter { it.include && it.article in ids }
            .map { Purchase(b.date, it.qty ?: 1.0, it.kg, it.price, b.merchant) }
    }.sortedBy { it.date }
}

/** Verhältnis der heute aktiven Hühner zum Durchschnitt an den Kaufdaten; 1.0 ohne Daten. */
fun Db.henFactor(h: String, p: List<Purchase>, today: LocalDate = LocalDate.now()): Double {
    // Only birds with status "aktiv" are counted, at every date, so birds no longer active are
    // ignored for past purchases too.
    val active = birds(h).filter { it.status == "aktiv" }
    if (active.isEmpty() || p.isEmpty()) return 1.0
    // A bird counts at date d when it has no bought date or was bought on or before d.
    fun at(d: LocalDate) = active.count { it.bought?.isAfter(d) != true }
    // Example: 4 active hens, 2 of them bought after the first purchase. The counts at two
    // purchase dates are 2 and 4, so avg is 3. Today counts 4, giving a factor of 4/3 ≈ 1.33.
    val avg = p.map { at(it.date) }.average()
    // avg is 0 when every active hen was bought after all purchase dates, and then 1.0 is returned
    // instead of dividing by zero.
    return if (avg <= 0.0) 1.0 else at(today) / avg
}

/** Status je Artikel: Käufe aus Belegen, Vorhersage mit Hennen-Faktor.
 *  Zusammengeführte Artikel fallen heraus. */
fun Db.articleStatus(h: String, today: LocalDate = LocalDate.now()): List<ArtStatus> {
    // Articles and receipts are loaded once and shared across all articles.
    val arts = articles(h)
    val bls = belege(h)
    // Merged-away articles get no status of their own, but their purchases count toward their
    // target through purchasesOf.
    return arts.filter { it.mergedInto == null }.map { a ->
        val p = purchasesOf(a, arts, bls)
        ArtStatus(a, p, predict(p, a, today, henFactor(h, p, today)))
    }
}

/**
 * A missing daysLeft counts as 999, so it is due only when remindDays reaches 999. While learning,
 * an article is never due. Example: daysLeft 3 with remindDays 5 is due.
 */
fun ArtStatus.dueSoon(): Boolean = !pred.learning && (pred.daysLeft ?: 999L) <= art.remindDays

fun Article.json() = JSONObject().put("name", name).put("aliases", JSONArray(aliases))
    .put("remindDays", remindDays).put("empties", JSONArray(empties.map { it.toString() }))
    .put("openedAt", openedAt?.toString() ?: JSONObject.NULL)
    .put("mergedInto", mergedInto ?: JSONObject.NULL)

// ── Eier-Zuordnung ──

fun Rec.eggAssign(): EggAssign = j.let { e ->
    EggAssign(id, parseDate(e, "date") ?: LocalDate.now(), e.optString("entry"), e.optInt("idx"),
        e.optString("bird"), EggFeat(e.optDouble("L"), e.optDouble("a"), e.optDouble("b"),
            e.optDouble("rel", 1.0), e.optDouble("asp", 1.3)), e.optDouble("conf"),
        e.optBoolean("ok"), e.optInt("det", 1))
}

/**
 * Unsorted, in query order.
 */
fun Db.eggAssigns(h: String): List<EggAssign> = recs(h, "eggid").map { it.eggAssign() }

fun EggAssign.json() = JSONObject().put("date", date.toString()).put("entry", entry)
    .put("idx", idx).put("bird", bird).put("L", feat.L).put("a", feat.a).put("b", feat.b)
    .put("rel", feat.rel).put("asp", feat.asp).put("conf", conf).put("ok", ok).put("det", det)

/** Eier-Merkmalsprofile je aktivem Huhn (optional nur eines Stalls), aus bestätigten Zuordnungen. */
fun Db.henProfiles(h: String, stall: String?): List<HenProfile> {
    // Only confirmed assignments with a bird id count, grouped per bird.
    val byBird = eggAssigns(h).filter { it.ok && it.bird.isNotBlank() }.groupBy { it.bird }
    // A null or blank stall selects all stalls. Each hen keeps at most the first 60 features in
    // query order, and unnamed hens show "(ohne Name)".
    return birds(h).filter { it.status == "aktiv" && (stall.isNullOrBlank() || it.stall == stall) }.map { b ->
        HenProfile(b.id, b.name.ifBlank { "(ohne Name)" }, b.eggColor, b.eggSize, b.eggWeight, b.eggShape,
            (byBird[b.id] ?: emptyList()).map { it.feat }.take(60))
    }
}

// ── CSV-Export ──

// Feldtrenner und Zeilenumbrüche aus Freitext entfernen.
private fun esc(s: String) = s.replace(";", ",").replace("\n", " ")

/**
 * The German locale gives a comma decimal with two places, so 3.5 becomes "3,50". null gives an
 * empty field.
 */
private fun n2(d: Double?): String = if (d != null) String.format(Locale.GERMAN, "%.2f", d) else ""

/** Zusätzliche CSV-Dateien je Datensatzart über alle Höfe: Dateiname → Inhalt. */
fun extraCsvs(db: Db): Map<String, String> {
    // One query loads the non-deleted rows of all hofs, and each export filters them in memory by
    // kind.
    val all = db.recsRaw("WHERE deleted=0")
    fun of(kind: String) = all.filter { it.kind == kind }
    // places resolves both hof and stall ids to names, and unknown ids print as the raw id.
    val places = db.places().associate { it.id to it.name }
    // Non-deleted egg counts summed per hof and day, used only by the weather export.
    val eggsPerDay = db.everything().filter { !it.deleted }.groupBy { it.hof to it.date }
        .mapValues { (_, l) -> l.sumOf { it.count } }
    val arts = of("art").map { it.article() }.associateBy { it.id }

    // Each export is a header line plus one newline-terminated line per record. A cost stall id
    // not found in places, blank included, prints as "ganzer Hof".
    val kosten = "Datum;Hof;Stall;Kategorie;Unterkategorie;Menge kg;Preis €;Händler;Notiz;Person;Beleg;Anschaffung;Foto\n" +
        of("cost").map { it.hof to it.cost() }.sortedBy { it.second.date }.joinToString("") { (h, c) ->
            "${c.date};${places[h] ?: h};${esc(places[c.stall] ?: "ganzer Hof")};${c.cat};${esc(c.sub)};" +
                "${n2(c.kg)};${n2(c.price)};${esc(c.merchant)};${esc(c.note)};${c.user};${c.beleg};" +
                "${c.acquired ?: ""};${c.photo}\n"
        }

    // A receipt yields one line per item. The last column reads "nein" only for items with include
    // false.
    val belegCsv = "Datum;Hof;Händler;Gesamt €;MwSt €;Datei;Position;Artikel;Kategorie;Menge;kg;Preis €;Hühner-relevant\n" +
        of("beleg").map { it.hof to it.beleg() }.sortedBy { it.second.date }.joinToString("") { (h, b) ->
            // Belege ohne Positionen erscheinen als eine Zeile mit leeren Positionsfeldern.
            (if (b.items.isEmpty()) listOf(null) else b.items).joinToString("") { item ->
                "${b.date};${places[h] ?: h};${esc(b.merchant)};${n2(b.total)};${n2(b.vat)};${b.file ?: ""};" +
                    "${esc(item?.name ?: "")};${esc(item?.let { arts[it.article]?.name } ?: "")};" +
                    "${item?.cat ?: ""};${n2(item?.qty)};${n2(item?.kg)};${n2(item?.price)};" +
                    "${if (item != null && !item.include) "nein" else "ja"}\n"
            }
        }

    // Merged-away articles are left out. Aliases are joined with " | " and empty dates with
    // spaces.
    val artikel = "Hof;Artikel;Schreibweisen;Erinnerung Tage vorher;Leer gemeldet;Angebrochen am\n" +
        of("art").map { it.hof to it.article() }.filter { it.second.mergedInto == null }.joinToString("") { (h, a) ->
            "${places[h] ?: h};${esc(a.name)};${esc(a.aliases.joinToString(" | "))};${a.remindDays};" +
                "${a.empties.joinToString(" ")};${a.openedAt ?: ""}\n"
        }

    // perEgg is printed with two decimals like the totals.
    val verkauf = "Datum;Hof;Käufer;Eier;Gesamt €;Preis/Ei €;bezahlt;Notiz;Person\n" +
        of("sale").map { it.hof to it.sale() }.sortedBy { it.second.date }.joinToString("") { (h, s) ->
            "${s.date};${places[h] ?: h};${esc(s.buyer)};${s.eggs};${n2(s.total)};${n2(s.perEgg)};" +
                "${if (s.paid) "ja" else "nein"};${esc(s.note)};${s.user}\n"
        }

    // Stall ids resolve through places, falling back to the raw stall value.
    val entnahmen = "Datum;Hof;Eier;Grund;Person;Stall;Legeeintrag\n" +
        of("take").map { it.hof to it.take() }.sortedBy { it.second.date }.joinToString("") { (h, t) ->
            "${t.date};${places[h] ?: h};${t.eggs};${t.reason};${t.user};${esc(places[t.stall] ?: t.stall)};${t.entry}\n"
        }

    // Records for which maintenance() returns null are dropped before sorting.
    val wartung = "Datum;Hof;Stall;Ereignis;Notiz;Ablauf;Erinnerung;Tage vorher;Person\n" +
        of("maintenance").mapNotNull { r -> r.maintenance()?.let { r.hof to it } }.sortedBy { it.second.date }
            .joinToString("") { (h, m) ->
                "${m.date};${esc(places[h] ?: h)};${esc(places[m.stall] ?: m.stall)};${esc(m.title)};${esc(m.note)};" +
                    "${m.expiry ?: ""};${m.remind};${m.leadDays};${esc(m.user)}\n"
            }

    // Tasks stay in query order, unsorted.
    val pflege = "Hof;Aufgabe;Intervall Tage;Zuletzt;Nächste;Verlauf\n" +
        of("task").map { it.hof to it.task() }.joinToString("") { (h, t) ->
            "${places[h] ?: h};${esc(t.name)};${t.interval};${t.last ?: ""};${t.next()};" +
                "${t.log.joinToString(" | ") { "${it.date} ${it.user}" }}\n"
        }

    // Broods are ordered by start date, oldest first.
    val brut = "Start;Hof;Eier;Mutter/Brutmaschine;Eifarbe;Bruttage;Schlupftag;geschlüpft;abgeschlossen;Notiz\n" +
        of("brood").map { it.hof to it.brood() }.sortedBy { it.second.start }.joinToString("") { (h, b) ->
            "${b.start};${places[h] ?: h};${b.eggs};${esc(b.mother)};${b.color};${b.days};${b.hatchDate};" +
                "${b.hatched ?: ""};${if (b.done) "ja" else "nein"};${esc(b.note)}\n"
        }

    // The egg column looks up eggsPerDay by the pair of hof and weather date and is empty when
    // that day has no entries.
    val wetter = "Datum;Hof;Eier;Tmin °C;Tmax °C;Niederschlag mm;Tageslänge h\n" +
        of("wx").map { it.hof to it.wx() }.sortedBy { it.second.date }.joinToString("") { (h, w) ->
            "${w.date};${places[h] ?: h};${eggsPerDay[h to w.date] ?: ""};${n2(w.tmin)};${n2(w.tmax)};" +
                "${n2(w.precip)};${n2(w.daylightH)}\n"
        }

    // Maps each of the nine file names to its CSV text.
    return mapOf(
        "kosten.csv" to kosten,
        "belege.csv" to belegCsv,
        "artikel.csv" to artikel,
        "verkauf.csv" to verkauf,
        "vorrat_entnahmen.csv" to entnahmen,
        "wartung.csv" to wartung,
        "pflegeplan.csv" to pflege,
        "brut.csv" to brut,
        "wetter.csv" to wetter,
    )
}

/**
 * Each hof has one location record with the id "loc_" followed by the hof id. The result is null
 * when that record is missing or deleted.
 */
fun Db.loc(h: String): HofLoc? =
    recsRaw("WHERE id=? AND deleted=0", arrayOf("loc_$h")).firstOrNull()?.loc()
