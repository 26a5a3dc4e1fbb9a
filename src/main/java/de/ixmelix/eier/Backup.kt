package de.ixmelix.eier

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.time.LocalDate
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Sicherung = Optionen (eigene Farben in `farben.txt`) + Datenbank (eier.db) + CSV-Exporte
 * + Fotos. Daten und Einstellungen gemeinsam in einer Datei, restaurierbar.
 */
object Backup {

    /** Erzeugt die Sicherung direkt in den OutputStream (Zip: eier.db + farben.txt + CSVs + photos/). */
    fun export(ctx: Context, db: Db, prefs: Prefs, out: OutputStream) {
        // WAL-Inhalt in die Hauptdatei ziehen, damit die db-Datei vollständig ist
        db.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null).use { it.moveToFirst() }
        // Closing the zip at the end of this block also closes the stream passed in as out.
        ZipOutputStream(out).use { zip ->
            fun add(name: String, f: File) {
                // A file that does not exist is skipped without an entry, so a missing database or
                // a vanished photo leaves no empty entry in the archive.
                if (!f.exists()) return
                zip.putNextEntry(ZipEntry(name))
                f.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
            add("eier.db", ctx.getDatabasePath("eier.db"))
            zip.putNextEntry(ZipEntry("farben.txt"))  // eigene Farben, eine pro Zeile
            zip.write(prefs.customColors.joinToString("\n").toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            // Daten zusätzlich als Klartext-CSV
            zip.putNextEntry(ZipEntry("eier.csv"))
            zip.write(Stats.csv(db.everything(), prefs.colors, db.allHens(), db.places().associate { it.id to it.name }).toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            // Stammdaten der Hühner als CSV
            zip.putNextEntry(ZipEntry("huehner.csv"))
            zip.write(birdsCsv(db.birdsRaw(), db.places().associate { it.id to it.name }).toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            zip.putNextEntry(ZipEntry("tagebuch.csv"))
            val diaryRows = db.diaryRaw()
            zip.write(diaryCsv(diaryRows, db.birdsRaw().associate { it.id to it.name }).toByteArray(Charsets.UTF_8))
            zip.closeEntry()
            // Weitere CSVs in die Sicherung; key = zugleich Zip-Eintragsname.
            for ((file, content) in extraCsvs(db)) {
                zip.putNextEntry(ZipEntry(file))
                zip.write(content.toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
            // Files ending in .tmp or .shrink in the photo folder are never included in the
            // backup.
            photoDir(ctx).listFiles()?.filter { it.isFile && !it.name.endsWith(".tmp") && !it.name.endsWith(".shrink") }?.forEach { f ->
                // Fotos verkleinert in die Sicherung; Fehlschlag → Original, keine Temp-Reste
                val out = runCatching { PhotoCompress.forExport(f, ctx.cacheDir) }.getOrNull() ?: f
                // Only the compressed copy is deleted. When compression fails, out is the photo
                // itself and it stays untouched.
                try { add("photos/" + f.name, out) } finally { if (out != f) out.delete() }
            }
        }
    }

    /**
     * mkdirs runs on every call, so the folder exists before listFiles or writing. Without it,
     * listFiles would return null.
     */
    fun photoDir(ctx: Context): File = File(ctx.filesDir, "photos").apply { mkdirs() }

    /** Stellt die Sicherung wieder her. Daten werden ZUSAMMENGEFÜHRT (nur neuere updatedAt
     *  gewinnen, nichts wird gelöscht → Bestand des Nutzers bleibt erhalten). Foto-Dateien werden
     *  übernommen. Eigene Farben werden ergänzt. Rückgabe: Anzahl neu übernommener Eier-Einträge. */
    fun restore(ctx: Context, db: Db, prefs: Prefs, input: InputStream): Int {
        // A fixed name in the cache is used, so each restore overwrites the previous temp file.
        val temp = File(ctx.cacheDir, "restore.db")
        var hasDb = false
        ZipInputStream(input).use { zin ->
            var e = zin.nextEntry
            while (e != null) {
                when {
                    // copyTo reads only up to the end of the current entry, not the rest of the
                    // archive.
                    e.name == "eier.db" -> { temp.outputStream().use { zin.copyTo(it) }; hasDb = true }
                    e.name == "farben.txt" -> {  // eigene Farben hinzufügen statt überschreiben
                        // Existing colors come first and restored ones are appended. Blank lines,
                        // such as those from an empty farben.txt, are dropped.
                        prefs.customColors = (prefs.customColors + zin.readBytes().toString(Charsets.UTF_8).split("\n")).filter { it.isNotBlank() }.distinct().toList()
                    }
                    // Entry names containing ".." are skipped, so photos land only in the photo
                    // folder. A photo with the same name is overwritten.
                    e.name.startsWith("photos/") && !e.name.contains("..") && !e.isDirectory -> {
                        val target = File(photoDir(ctx), e.name.removePrefix("photos/"))
                        target.outputStream().use { zin.copyTo(it) }
                    }
                }
                e = zin.nextEntry
            }
        }
        // This throws before any merge, but colors and photos from the archive have already been
        // applied by this point.
        if (!hasDb) error("Keine gültige Sicherung (eier.db fehlt)")

        var added = 0
        val src = SQLiteDatabase.openDatabase(temp.path, null, SQLiteDatabase.OPEN_READONLY)
        try {
        // Eier zusammenführen: nur neuere updatedAt gewinnen, gelöschte als Grabstein mit
        src.rawQuery("SELECT uuid,date,colors,photo,note,user,updatedAt,deleted,hof,stall FROM entry", null).use { c ->
            while (c.moveToNext()) {
                val row = Entry(c.getString(0), LocalDate.parse(c.getString(1)), decodeColors(c.getString(2)),
                    c.getString(3), c.getString(4) ?: "", c.getString(5) ?: "", c.getLong(6), c.getInt(7) == 1, true,
                    hof = c.getString(8) ?: "LOCAL", stall = c.getString(9) ?: "")
                val cur = db.get(row.uuid)
                // The backup wins only if it is strictly newer. With equal updatedAt the local row
                // stays. added also counts overwritten rows and tombstones.
                if (cur == null || cur.updatedAt < row.updatedAt) { db.put(row); added++ }
            }
        }
        // Orte (Hof/Stall) zusammenführen: nur neuere updatedAt gewinnen, Grabsteine mit
        src.rawQuery("SELECT id,kind,name,parent,owner,deleted,updatedAt FROM place", null).use { c ->
            while (c.moveToNext()) {
                val row = Place(c.getString(0), c.getString(1), c.getString(2), c.getString(3) ?: "",
                    c.getInt(4) == 1, c.getInt(5) == 1, c.getLong(6), c.getString(1) == "stall")
                val cur = db.places().firstOrNull { it.id == row.id }
                if (cur == null || cur.updatedAt < row.updatedAt) db.putPlace(row)
            }
        }
        // Henne-Entwicklung zusammenführen: nur neuer eingetragener Stand (updatedAt) gewinnt
        src.rawQuery("SELECT hof,stall,date,count,updatedAt FROM hens", null).use { c ->
            while (c.moveToNext()) {
                val row = Hens(LocalDate.parse(c.getString(2)), c.getInt(3), c.getLong(4), true,
                    c.getString(0), c.getString(1))
                // A hens row is identified by hof, stall and date together.
                val cur = db.allHens().firstOrNull { it.hof == row.hof && it.stall == row.stall && it.date == row.date }
                if (cur == null || cur.updatedAt < row.updatedAt) db.putHens(row)
            }
        }
        // Hühner zusammenführen: nur neuer geänderter Stand gewinnt, Grabsteine
        // als solche → Löschungen reisen mit.
        // esize/eweight/eshape/plumage optional (ältere Sicherungen ohne diese Spalten)
        val cols = runCatching { src.rawQuery("PRAGMA table_info(bird)", null).use { c -> val s = HashSet<String>(); while (c.moveToNext()) s.add(c.getString(1)); s } }.getOrDefault(emptySet())
        val eSel = listOf("esize", "eweight", "eshape", "plumage").joinToString(",") { if (it in cols) it else "NULL" }
        // A missing table or any error while reading skips the remaining bird rows without failing
        // the restore.
        runCatching { src.rawQuery("SELECT id,hof,stall,name,breed,bought,note,status,photo,updatedAt,deleted,color,$eSel FROM bird", null).use { c ->
            while (c.moveToNext()) {
                val row = Bird(c.getString(0), c.getString(1), c.getString(2) ?: "", c.getString(3) ?: "",
                    c.getString(4) ?: "", c.getString(5)?.let { LocalDate.parse(it) }, c.getString(6) ?: "",
                    c.getString(7) ?: "aktiv", c.getString(8), c.getLong(9), c.getInt(10) == 1,
                    eggColor = c.getString(11) ?: "",
                    eggSize = c.getString(12) ?: "", eggWeight = (if (c.isNull(13)) null else c.getInt(13)),
                    eggShape = c.getString(14) ?: "", plumage = c.getString(15) ?: "")
                val cur = db.birdsRaw("WHERE id=?", arrayOf(row.id)).firstOrNull()
                if (cur == null || cur.updatedAt < row.updatedAt) db.putBird(row)
            }
        } }
        // Tagebuch zusammenführen: nur neuer geänderter Stand gewinnt, Grabsteine
        // als solche → Löschungen reisen mit. Alte Sicherungen ohne Tabelle: übersprungen.
        runCatching { src.rawQuery("SELECT id,hof,bird,at,cat,text,photos,user,open,updatedAt,deleted FROM diary", null).use { c ->
            while (c.moveToNext()) {
                val row = DiaryEntry(c.getString(0), c.getString(1), c.getString(2), c.getLong(3),
                    c.getString(4) ?: "Notiz", c.getString(5) ?: "",
                    (c.getString(6) ?: "").split(",").filter { it.isNotBlank() },
                    c.getString(7) ?: "", c.getInt(8) == 1, c.getLong(9), c.getInt(10) == 1)
                val cur = db.diaryRaw("WHERE id=?", arrayOf(row.id)).firstOrNull()
                if (cur == null || cur.updatedAt < row.updatedAt) db.putDiary(row)
            }
        } }
        // Einträge (rec) zusammenführen: Grabsteine als solche → Löschungen reisen mit.
        // Alte Sicherungen ohne Tabelle: übersprungen.
        runCatching { src.rawQuery("SELECT id,hof,kind,data,updatedAt,deleted FROM rec", null).use { c ->
            while (c.moveToNext()) {
                val row = Rec(c.getString(0), c.getString(1), c.getString(2), c.getString(3) ?: "{}",
                    c.getLong(4), c.getInt(5) == 1)
                val cur = db.recsRaw("WHERE id=?", arrayOf(row.id)).firstOrNull()
                if (cur == null || cur.updatedAt < row.updatedAt) db.putRec(row)
            }
        } }
        } finally {
        src.close()
        temp.delete()
        }
        return added
    }
}
