/*
 * Keeps egg entries, hen counts per place and day, and places (hofs and their stalls) in a local
 * SQLite database, and turns rows into Entry, Hens and Place objects. Every read goes through
 * rows, which runs a raw query and maps each cursor row by column position. Each SELECT must
 * therefore list its columns in the order its mapper reads them. Every write is an upsert:
 * CONFLICT_REPLACE overwrites the row with the same primary key. Booleans are stored as 1 or 0 and
 * dates as ISO text, so ORDER BY date sorts chronologically.
 */
package de.ixmelix.eier

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.time.LocalDate

/**
 * Schema version 1, so onCreate builds all three tables when the database file is first created.
 */
class Db(ctx: Context) : SQLiteOpenHelper(ctx, NAME, null, 1) {

    companion object {
        const val NAME = "eier.db"
    }
    /**
     * Column order here fixes the indices read by entry(c), so a new column must be added in both
     * places. A null hof is read as LOCAL_HOF and a null stall as an empty string.
     */
    private val entrySelectSql = """
        SELECT uuid,date,colors,photo,note,user,updatedAt,deleted,dirty,photoUp,hof,stall FROM entry""".trimIndent()
    private val placeSelectSql  = """
        SELECT id,kind,name,parent,owner,deleted,updatedAt,dirty FROM place""".trimIndent()
// ---- Schema -----------------------------------------------------------
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE entry(uuid TEXT PRIMARY KEY, date TEXT NOT NULL, " +
            "colors TEXT, photo TEXT, note TEXT, user TEXT, updatedAt INTEGER, " +
            "deleted INTEGER, dirty INTEGER, photoUp INTEGER, " +
            "hof TEXT, stall TEXT)")
        // The composite key allows one count per hof, stall and day, so putHens on the same triple
        // replaces the earlier count.
        db.execSQL("CREATE TABLE hens(hof TEXT, stall TEXT, date TEXT, count INTEGER NOT NULL, " +
            "updatedAt INTEGER, dirty INTEGER, PRIMARY KEY(hof, stall, date))")
        db.execSQL("CREATE TABLE place(id TEXT PRIMARY KEY, kind TEXT, name TEXT, " +
            "parent TEXT, owner INTEGER, deleted INTEGER, " +
            "updatedAt INTEGER, dirty INTEGER)")
    }
    override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) { }

// ---- Mapping ----------------------------------------------------------
    private fun entry(c: Cursor) = Entry(
        c.getString(0), LocalDate.parse(c.getString(1)),
        decodeColors(c.getString(2)), c.getString(3),
        c.getString(4) ?: "", c.getString(5) ?: "",
        c.getLong(6), c.getInt(7) == 1, c.getInt(8) == 1, c.getInt(9) == 1,
        c.getString(10) ?: LOCAL_HOF, c.getString(11) ?: "")

    /**
     * Indices follow placeSelectSql, and a null parent is read as an empty string.
     */
    private fun place(c: Cursor) = Place(
        c.getString(0), c.getString(1), c.getString(2),
        c.getString(3) ?: "", c.getInt(4) == 1,
        c.getInt(5) == 1, c.getLong(6), c.getInt(7) == 1)

    /**
     * Hen records of every hof, oldest first, because ISO date text sorts like the dates
     * themselves.
     */
    fun allHens(): List<Hens> = rows(
        "SELECT date,count,updatedAt,dirty,hof,stall FROM hens ORDER BY date", null) { c ->
        Hens(LocalDate.parse(c.getString(0)), c.getInt(1),
            c.getLong(2), c.getInt(3) == 1, c.getString(4), c.getString(5)) }

    /**
     * Rows still marked dirty for one hof, including deleted ones, because deleted is not filtered
     * here.
     */
    fun dirty(hof:String): List<Entry> =
        rows(entrySelectSql + " WHERE dirty=1 AND hof=?", arrayOf(hof), ::entry)

    // Legt den lokalen Hof mit einem ersten Stall an, falls er noch fehlt.
    fun ensureLocal() {
        // places() also returns deleted rows, so an existing LOCAL_HOF row stops the seeding even
        // if it is marked deleted.
        if (places().any { it.id == LOCAL_HOF }) return
        putPlace(Place(LOCAL_HOF, "hof", "Mein Hof", dirty = false))
        // The first stall gets a fresh random id and LOCAL_HOF as its parent, which is the field
        // stalls(LOCAL_HOF) filters on.
        putPlace(Place(newId(), "stall", "Stall 1", LOCAL_HOF, dirty = false))
    }

    /**
     * Every entry, deleted ones included, in no set order.
     */
    fun everything(): List<Entry> = rows(entrySelectSql, null, ::entry)
/**
 * A null stall lists the whole hof. Results show the newest day first and, within a day, the most
 * recently updated entry first.
 */
fun entries(hof: String, stall: String?): List<Entry> = if (stall == null)
        rows(entrySelectSql + " WHERE deleted=0 AND hof=? ORDER BY date DESC, updatedAt DESC",
            arrayOf(hof), ::entry)
    else
        rows(entrySelectSql + " WHERE deleted=0 AND hof=? AND stall=? " +
            "ORDER BY date DESC, updatedAt DESC", arrayOf(hof, stall), ::entry)
    /**
     * uuid is the primary key, so at most one row matches; the result is null when none does.
     */
    fun get(uuid: String): Entry? =
        rows(entrySelectSql + " WHERE uuid=?", arrayOf(uuid), ::entry).firstOrNull()
    fun hens(hof: String) = rows(
        "SELECT date,count,updatedAt,dirty,hof,stall FROM hens WHERE hof=? ORDER BY date", arrayOf(hof)) { c ->
        Hens(LocalDate.parse(c.getString(0)), c.getInt(1),
            c.getLong(2), c.getInt(3) == 1, c.getString(4), c.getString(5)) }
    /**
     * Loads all places, then filters and sorts in memory; sorting on lowercase names ignores case.
     */
    fun hoefe(): List<Place> = places().filter{it.kind == "hof" && !it.deleted}
        .sortedBy { it.name.lowercase() }

    /**
     * Entries with a photo whose photoUp flag is still 0; deleted entries are skipped.
     */
    fun pendingPhotos(hof:String): List<Entry> = rows(
        entrySelectSql + " WHERE photoUp=0 AND deleted=0 AND photo IS NOT NULL AND hof=?", arrayOf(hof), ::entry)
    fun places(): List<Place> = rows(placeSelectSql, null, ::place)
    /**
     * Replaces any stored entry with the same uuid, so every column is overwritten by the values
     * of e.
     */
    fun put(e: Entry) {
        writableDatabase.insertWithOnConflict("entry", null, ContentValues().apply {
            put("uuid", e.uuid); put("date", e.date.toString())
            put("colors", encodeColors(e.colors)); put("photo", e.photo)
            put("note", e.note); put("user", e.user)
            put("updatedAt", e.updatedAt); put("deleted", if (e.deleted) 1 else 0)
            put("dirty", if (e.dirty) 1 else 0)
            put("photoUp", if (e.photoUploaded) 1 else 0)
            put("hof", e.hof); put("stall", e.stall)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
    fun putPlace(p: Place) {
        writableDatabase.insertWithOnConflict("place", null, ContentValues().apply {
            put("id", p.id); put("kind", p.kind); put("name", p.name)
            put("parent", p.parent); put("owner", if (p.owner) 1 else 0)
            put("deleted", if (p.deleted) 1 else 0)
            put("updatedAt", p.updatedAt); put("dirty", if (p.dirty) 1 else 0)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Replaces the count for the same hof, stall and date.
     */
    fun putHens(h: Hens) {
        writableDatabase.insertWithOnConflict("hens", null, ContentValues().apply {
        put("hof", h.hof); put("stall", h.stall)
        put("date", h.date.toString()); put("count", h.count)
            put("updatedAt", h.updatedAt); put("dirty", if (h.dirty) 1 else 0)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * use closes the cursor even if the mapper throws, and rows are mapped in cursor order.
     */
    private fun <T> rows(sql: String, args: Array<String>?, f: (Cursor) -> T): List<T> = readableDatabase
        .rawQuery(sql, args).use { c -> buildList { while (c.moveToNext()) add(f(c)) } }
    /** Entfernt den Hof und seine Ställe lokal. */
    fun removeHofLocal(hof: String) {
        // Deletes rows outright instead of setting deleted, and only in place: the hof and its
        // direct children go, while its entries and hens rows stay.
        writableDatabase.delete(
            "place", "id=? OR parent=?", arrayOf(hof, hof))
    }
    fun stalls(hof: String): List<Place> = places()
        .filter{it.kind == "stall" && it.parent == hof && !it.deleted}
        .sortedBy { it.name.lowercase() }
    /**
     * Like pendingPhotos, but regardless of upload state.
     */
    fun withPhotos(hof: String): List<Entry> = rows(
        entrySelectSql + " WHERE deleted=0 AND photo IS NOT NULL AND hof=?", arrayOf(hof), ::entry)
}
