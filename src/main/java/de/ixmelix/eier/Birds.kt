/*
 * Keeps hen records in an SQLite table named bird through extension functions on Db, and adds pure
 * helpers for egg color, size, color expectations and CSV export. birdsRaw and putBird both call
 * ensureBirdTable first, so the table and its egg-profile columns exist before any read or write.
 * birdsRaw maps rows by position in BCOLS, and birds, activeBirds and deleteBird build on it.
 * Deleting rewrites the row as deleted and dirty instead of removing it.
 */
package de.ixmelix.eier

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate

val BREEDS = listOf(
    "Legehybrid", "Sussex", "Marans", "Araucana", "Brahma", "Orpington",
    "Italiener", "Australorp", "Grünleger", "Leghorn", "Wyandotte", "Seidenhuhn",
    "Barnevelder", "Welsumer", "Amrock", "Vorwerk", "Bielefelder Kennhuhn",
    "Cream Legbar", "Mixrasse",
)

/**
 * birdsRaw reads a null status as "aktiv", and only that value is counted by activeBirds and
 * colorExpectations.
 */
val STATUS = listOf("aktiv", "verstorben", "abgegeben")

/** Rasse -> erwartete Eifarbe. */
val BREED_EGG_COLOR: Map<String, String> = mapOf(
    "Sussex" to "Creme/Hellbraun",
    "Marans" to "Dunkelbraun/Schoko",
    "Araucana" to "Blau/Türkis",
    "Brahma" to "Creme/Hellbraun",
    "Orpington" to "Creme/Hellbraun",
    "Italiener" to "Weiß",
    "Australorp" to "Braun",
    "Grünleger" to "Grün/Olive",
    "Leghorn" to "Weiß",
    "Wyandotte" to "Creme/Hellbraun",
    "Seidenhuhn" to "Creme/Hellbraun",
    "Barnevelder" to "Dunkelbraun/Schoko",
    "Welsumer" to "Dunkelbraun/Schoko",
    "Amrock" to "Creme/Hellbraun",
    "Vorwerk" to "Creme/Hellbraun",
    "Bielefelder Kennhuhn" to "Braun",
    "Cream Legbar" to "Blau/Türkis",
    "Lohmann Brown" to "Braun",
    "Lohmann Braun" to "Braun",
    "Lohmann White" to "Weiß",
    "Lohmann Weiß" to "Weiß",
)

/**
 * Both the key and the argument go through normName before comparing, so lookup is a linear scan.
 * Breeds without an entry, such as "Legehybrid" or "Mixrasse", give null.
 */
fun eggColorFor(breed: String): String? =
    BREED_EGG_COLOR.entries.firstOrNull { normName(it.key) == normName(breed) }?.value

val EGG_SIZES = listOf("S", "M", "L", "XL")
val EGG_SHAPES = listOf("rund", "oval", "spitz")

/**
 * The order here must match the column indices 0 to 17 that birdsRaw reads.
 */
private const val BCOLS =
    "id,hof,stall,name,breed,bought,note,status,photo,updatedAt,deleted,dirty,photoUp,color,esize,eweight,eshape,plumage"
/**
 * This flag is per process and is set only after every missing column has been added. The CREATE
 * statement still runs on every call.
 */
private var birdMigrated = false

fun Db.ensureBirdTable() {
    // Only the first 14 columns are created here. The four egg-profile columns always come from
    // the migration below, so new and older databases end up with the same schema.
    writableDatabase.execSQL(
        "CREATE TABLE IF NOT EXISTS bird(id TEXT PRIMARY KEY, hof TEXT, stall TEXT, name TEXT, breed TEXT, " +
            "bought TEXT, note TEXT, status TEXT, photo TEXT, updatedAt INTEGER, deleted INTEGER, dirty INTEGER, " +
            "photoUp INTEGER, color TEXT)"
    )
    // Migration: Ei-Profil-Spalten (idempotent).
    if (birdMigrated) return
    val cols = readableDatabase.rawQuery("PRAGMA table_info(bird)", null).use { c ->
        buildSet { while (c.moveToNext()) add(c.getString(1)) }
    }
    // substringBefore(" ") drops the type, so "eweight INTEGER" is checked as "eweight".
    listOf(
        "esize TEXT", "eweight INTEGER", "eshape TEXT", "plumage TEXT"
    ).forEach { col ->
        if (col.substringBefore(" ") !in cols) writableDatabase.execSQL("ALTER TABLE bird ADD COLUMN $col")
    }
    birdMigrated = true
}

fun Db.birdsRaw(where: String = "", args: Array<String>? = null): List<Bird> {
    ensureBirdTable()
    // `where` is appended as raw SQL, and `args` fill its ? placeholders in order.
    val c = readableDatabase.rawQuery("SELECT $BCOLS FROM bird $where", args)
    return c.use {
        buildList {
            // Null text becomes "" (or "aktiv" for status). eggWeight checks isNull because getInt
            // would turn NULL into 0. bought is parsed as ISO text, as putBird writes it.
            while (it.moveToNext()) add(
                Bird(
                    id = it.getString(0), hof = it.getString(1), stall = it.getString(2) ?: "",
                    name = it.getString(3) ?: "", breed = it.getString(4) ?: "",
                    bought = it.getString(5)?.let { d -> LocalDate.parse(d) },
                    note = it.getString(6) ?: "", status = it.getString(7) ?: "aktiv",
                    photo = it.getString(8), updatedAt = it.getLong(9),
                    deleted = it.getInt(10) == 1, dirty = it.getInt(11) == 1,
                    photoUploaded = it.getInt(12) == 1, eggColor = it.getString(13) ?: "",
                    eggSize = it.getString(14) ?: "",
                    eggWeight = if (it.isNull(15)) null else it.getInt(15),
                    eggShape = it.getString(16) ?: "",
                    plumage = it.getString(17) ?: "",
                )
            )
        }
    }
}

/**
 * Soft-deleted rows are left out. Rows sort by status text, then by name ignoring case.
 */
fun Db.birds(hof: String): List<Bird> =
    birdsRaw("WHERE hof=? AND deleted=0 ORDER BY status, name COLLATE NOCASE", arrayOf(hof))

/** Hennen am Hof; stall null = alle Ställe des Hofs. */
fun Db.activeBirds(hof: String, stall: String?): Int {
    // The count runs in memory over the whole non-deleted list for the hof.
    return birds(hof).count { it.status == "aktiv" && (stall == null || it.stall == stall) }
}

fun Db.putBird(b: Bird) {
    ensureBirdTable()
    // With CONFLICT_REPLACE, an existing id has its whole row overwritten by these 18 values.
    writableDatabase.insertWithOnConflict(
        "bird", null,
        ContentValues().apply {
            put("id", b.id); put("hof", b.hof); put("stall", b.stall); put("name", b.name)
            put("breed", b.breed); put("bought", b.bought?.toString()); put("note", b.note)
            put("status", b.status); put("photo", b.photo); put("updatedAt", b.updatedAt)
            put("deleted", if (b.deleted) 1 else 0); put("dirty", if (b.dirty) 1 else 0)
            put("photoUp", if (b.photoUploaded) 1 else 0); put("color", b.eggColor)
            put("esize", b.eggSize); put("eweight", b.eggWeight); put("eshape", b.eggShape)
            put("plumage", b.plumage)
        },
        SQLiteDatabase.CONFLICT_REPLACE
    )
}

/** Gewicht -> Grösse (Bänder: unter 53 S, 53–62 M, 63–72 L, ab 73 XL). */
fun sizeForWeight(g: Int): String = when {
    // 52 gives "S", 53 and 62 give "M", and 63 gives "L".
    g < 53 -> "S"
    g < 63 -> "M"
    g < 73 -> "L"
    else -> "XL"
}

fun colorExpectations(birds: List<Bird>, stall: String?, actual: Map<String, Int>, target: Int): List<ColorExpect> {
    // Two active hens with "Braun", target 5 and actual {"Braun":7, "Weiß":3} give Braun with 2
    // hens, 10 expected and 7 actual. Weiß still appears, with 0, 0 and 3.
    val scoped = birds.filter { it.status == "aktiv" && !it.deleted && it.eggColor.isNotBlank() && (stall == null || it.stall == stall) }
    val byColor = scoped.groupingBy { it.eggColor }.eachCount()
    // The union is a set, so a color in both maps produces one row.
    val colors = (byColor.keys + actual.keys)
    return colors.map { ColorExpect(it, byColor[it] ?: 0, (byColor[it] ?: 0) * target, actual[it] ?: 0) }
        .sortedByDescending { it.hens }
}

fun birdsCsv(birds: List<Bird>, names: Map<String, String>): String {
    val sb = StringBuilder("Name;Rasse;Farbschlag;Eifarbe;Kaufdatum;Status;Hof;Stall;Notiz\n")
    // hof ids fall back to themselves when no name is found, but stall ids fall back to "". In the
    // note, semicolons become commas and newlines become spaces, so it stays in one field and row.
    for (b in birds.filter { !it.deleted }) {
        sb.append(
            listOf(
                b.name, b.breed, b.plumage, b.eggColor, b.bought?.toString() ?: "", b.status,
                names[b.hof] ?: b.hof, names[b.stall] ?: "",
                b.note.replace(";", ",").replace("\n", " "),
            ).joinToString(";")
        ).append("\n")
    }
    return sb.toString()
}

/** Löschen als Markierung (deleted, dirty), damit der Sync es an den Hof weitergibt. */
fun Db.deleteBird(id: String) {
    // The lookup does not filter on deleted, so an already deleted bird is rewritten with a new
    // updatedAt. An unknown id does nothing.
    birdsRaw("WHERE id=?", arrayOf(id)).firstOrNull()?.let {
        putBird(it.copy(deleted = true, dirty = true, updatedAt = System.currentTimeMillis()))
    }
}
