/*
 * Stores per-bird diary entries in a local SQLite table, reads them back as DiaryEntry objects,
 * exports them as semicolon-separated CSV and shows them in Compose screens. Every read and write
 * runs ensureDiaryTable first, so callers need no setup step. DiarySection lists a bird's entries
 * under a category filter and opens DiaryEditScreen for a new or tapped entry. The edit screen
 * writes through putDiary with dirty set, returns to the bird, calls st.bump and launches a
 * background sync. Deleting only sets deleted=1 on the row, and the listing queries filter those
 * rows out.
 */
package de.ixmelix.eier

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import java.io.File
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Kategorien der Tagebucheinträge. */
val DIARY_CATS = listOf("Notiz", "Auffälligkeit", "Krankheit", "Behandlung/Medikament", "Mauser", "Brut", "Gewicht")
/**
 * Shared by the entry cards and the CSV export, so both show day.month.year hours:minutes in the
 * same form.
 */
val DTFMT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

fun Db.ensureDiaryTable() {
    // Booleans are stored as INTEGER 0/1 and photos as one comma-joined string; column names must
    // match diaryRaw's SELECT order and putDiary's keys.
    writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS diary(id TEXT PRIMARY KEY, hof TEXT, bird TEXT, at INTEGER, cat TEXT, text TEXT, photos TEXT, user TEXT, open INTEGER, updatedAt INTEGER, deleted INTEGER, dirty INTEGER, photoUp INTEGER)")
}

/**
 * The where text is pasted into the SQL unchanged and args bind its ? placeholders; the default
 * empty clause returns every row, deleted ones included.
 */
fun Db.diaryRaw(where: String = "", args: Array<String>? = null): List<DiaryEntry> {
    ensureDiaryTable()
    val c = readableDatabase.rawQuery("SELECT id,hof,bird,at,cat,text,photos,user,open,updatedAt,deleted,dirty,photoUp FROM diary $where", args)
    try {
        val out = mutableListOf<DiaryEntry>()
        // Cursor indexes follow the SELECT list. A null category becomes "Notiz" and null text or
        // user become "". Blank pieces are dropped after the split, so an empty photos column
        // gives an empty list rather than one empty path.
        while (c.moveToNext()) out.add(
            DiaryEntry(c.getString(0), c.getString(1), c.getString(2), c.getLong(3),
                c.getString(4) ?: "Notiz", c.getString(5) ?: "",
                (c.getString(6) ?: "").split(",").filter { it.isNotBlank() },
                c.getString(7) ?: "", c.getInt(8) == 1, c.getLong(9),
                c.getInt(10) == 1, c.getInt(11) == 1, c.getInt(12) == 1)
        )
        // The finally block closes the cursor on both the normal return and an exception.
        return out
    } finally { c.close() }
}

/** Nicht gelöschte Tagebucheinträge eines Huhns, neueste zuerst. */
fun Db.diary(bird: String): List<DiaryEntry> =
    diaryRaw("WHERE bird=? AND deleted=0 ORDER BY at DESC", arrayOf(bird))

/** Kategorien, bei denen ein Eintrag offen oder abgeschlossen sein kann. */
fun hasStatus(cat: String): Boolean = cat == "Krankheit" || cat == "Behandlung/Medikament"

/** Hühner mit mindestens einem offenen, nicht gelöschten Eintrag. */
fun Db.openHealthBirds(hof: String): Set<String> =
    diaryRaw("WHERE hof=? AND deleted=0 AND open=1", arrayOf(hof))
        .map { it.bird }.toSet()

/** CSV-Export (Semikolon-getrennt), älteste Einträge zuerst. */
fun diaryCsv(list: List<DiaryEntry>, birds: Map<String, String>): String {
    // Header columns match the six fields appended per entry below.
    val sb = StringBuilder("Zeitpunkt;Huhn;Kategorie;Status;Text;Person\n")
    // Deleted entries are skipped and the rest run oldest first, the reverse of Db.diary's order.
    for (d in list.filter { !it.deleted }.sortedBy { it.at }) {
        // Categories without a status get an empty Status column rather than "abgeschlossen".
        val status = if (hasStatus(d.cat)) (if (d.open) "offen" else "abgeschlossen") else ""
        // Keeps each entry in one field and one row: a text "a;b" plus newline plus "c" is written
        // as "a,b c". A bird id missing from the map leaves the Huhn column empty.
        val text = d.text.replace(";", ",").replace("\n", " ")
        sb.append("${d.time.format(DTFMT)};${birds[d.bird] ?: ""};${d.cat};$status;$text;${d.user}\n")
    }
    return sb.toString()
}

/**
 * Used for inserts, edits and soft deletes alike: CONFLICT_REPLACE overwrites the whole row with
 * the same id, so every field must be filled from d.
 */
fun Db.putDiary(d: DiaryEntry) {
    ensureDiaryTable()
    val w = writableDatabase
    val v = ContentValues()
    v.put("id", d.id); v.put("hof", d.hof); v.put("bird", d.bird); v.put("at", d.at)
    v.put("cat", d.cat); v.put("text", d.text); v.put("photos", d.photos.joinToString(","))
    v.put("user", d.user); v.put("open", if (d.open) 1 else 0); v.put("updatedAt", d.updatedAt)
    v.put("deleted", if (d.deleted) 1 else 0); v.put("dirty", if (d.dirty) 1 else 0)
    v.put("photoUp", if (d.photoUploaded) 1 else 0)
    w.insertWithOnConflict("diary", null, v, SQLiteDatabase.CONFLICT_REPLACE)
}

@Composable
fun DiarySection(st: AppState, bird: Bird) {
    // null means the "Alle" chip is active and no category filter applies.
    var selectedCat by remember { mutableStateOf<String?>(null) }
    // The query reruns only when st.version or the bird changes; the category filter is applied in
    // memory on the cached list.
    val entries = remember(st.version, bird.id) { st.db.diary(bird.id) }
    val shown = entries.filter { selectedCat == null || it.cat == selectedCat }
    Section("Tagebuch")

    /* Filter-Leiste über die Kategorien (horizontal scrollbar): */
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            EChip(
                text = "Alle",
                selected = selectedCat == null,
                onClick = { selectedCat = null },
            )
        }
        // The chosen category also becomes the default category of the entry created by the button
        // below.
        items(DIARY_CATS) { cat ->
            EChip(
                text = cat,
                selected = selectedCat == cat,
                onClick = { selectedCat = cat },
            )
        }
    }

    /* Neuer Eintrag in aktueller Kategorie: */
    EButton(onClick = {
        st.screen = Screen.DiaryEdit(
            DiaryEntry(
                hof = bird.hof, bird = bird.id, cat = selectedCat ?: "Notiz", user = st.user
            ), bird
        )
    }) { Text("＋ Neuer Eintrag") }

    if (shown.isEmpty()) Text("Noch keine Einträge.", style = MaterialTheme.typography.bodySmall)
    for (e in shown) Card(
        modifier = Modifier.fillMaxWidth().clickable { st.screen = Screen.DiaryEdit(e, bird) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        Column(Modifier.padding(12.dp)) {
            // The marker and status word appear only for categories where hasStatus is true.
            val tag = if (e.open) "🟡" else "☑️"
            val sub = if (hasStatus(e.cat)) " · $tag ${if (e.open) "offen" else "abgeschlossen"}" else ""
            Text("${e.cat}$sub", fontWeight = FontWeight.Bold)
            Text("${e.time.format(DTFMT)} · ${e.user}", style = MaterialTheme.typography.bodySmall)
            Text(e.text)
        }
    }
}

/* ─────────────────────────────── Tagebuch-Eintrag ──────────────── */

@Composable
fun DiaryEditScreen(st: AppState, entry: DiaryEntry, bird: Bird) {
    // An entry counts as new when no row has its id; deleted rows are included by diaryRaw's
    // unfiltered query, so they still count as existing.
    val isNew = st.db.diaryRaw("WHERE id=?", arrayOf(entry.id)).isEmpty()
    var time by remember { mutableStateOf(entry.time) }
    var cat by remember { mutableStateOf(entry.cat) }
    var text by remember { mutableStateOf(entry.text) }
    // New entries start open no matter what open value the passed entry holds.
    var open by remember { mutableStateOf(if (isNew) true else entry.open) }
    // Works on a copy of the photo list, so adding or removing photos touches the database only
    // when the entry is saved.
    val photos = remember { mutableStateListOf<String>().apply { addAll(entry.photos) } }
    // Remembered so the same callback instance is passed to rememberPhotoPicker on every
    // recomposition.
    val onPhoto = remember<(String) -> Unit> { { photos.add(it) } }

    val (camera, gallery) = rememberPhotoPicker(st, onPhoto)

    /* Zurück zum (frisch geladenen) Huhn und im Hintergrund synchronisieren: */
    fun done() {
        // Reloads the bird from the database so the bird screen shows current data, falling back
        // to the passed bird when no row is found.
        st.screen = Screen.BirdEdit(st.db.birdsRaw("WHERE id=?", arrayOf(bird.id)).firstOrNull() ?: bird)
        st.bump()
        // runCatching discards sync errors; the entry is already saved locally with dirty set.
        st.scope.launch { runCatching { st.syncNow() } }
    }

    Scaffold(topBar = { TopBar(st, "Tagebuch · ${bird.name}", true) }) { pad ->
        Column(Modifier.padding(pad).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Section("Zeitpunkt")
            ESelectField("Kategorie", cat, DIARY_CATS, onSelected = { cat = it })
            EDateField("Datum", time, onChange = { time = it })
            if (hasStatus(cat)) {
                SectionSpace()
                // The status is read back from the chosen label: a label starting with the yellow
                // marker means open.
                ESelectField("Status", if (open) "🟡 offen" else "☑️ abgeschlossen", listOf("🟡 offen", "☑️ abgeschlossen"),
                    onSelected = { open = it.startsWith("🟡") })
            }
            SectionSpace()
            ETextField("Eintrag *", text, onChange = { text = it })

            SectionSpace()
            Text("Fotos (${photos.size})", fontWeight = FontWeight.Bold)
            // Loops over a snapshot, so a removal triggered by a button does not change the list
            // being iterated.
            for (photo in photos.toList()) {
                Row(modifier = Modifier.padding(2.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(File(photo).name, Modifier.weight(1f))
                    EButton(onClick = { photos.remove(photo) }) { Text("✕") }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                EIconButton("📷", "Kamera", onClick = camera)
                EIconButton("🖼️", "Galerie", onClick = gallery)
            }

            SectionSpace()
            // The local time is turned into epoch milliseconds in the device's time zone.
            // Categories without status are always stored as closed, and dirty=true marks the row
            // for the next sync. The button stays disabled while the text is blank.
            EButton(onClick = {
                st.db.putDiary(entry.copy(at = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    cat = cat, text = text, open = if (hasStatus(cat)) open else false,
                    photos = photos.toList(), updatedAt = System.currentTimeMillis(), dirty = true))
                done()
            }, enabled = text.isNotBlank()) { Text(if (isNew) "Speichern" else "Änderungen übernehmen") }
            // Offered only for existing entries. The row is kept with deleted=1 and dirty=true, so
            // the deletion can be synced while the listing queries hide it.
            if (!isNew) EButton(onClick = {
                    st.db.putDiary(entry.copy(deleted = true, updatedAt = System.currentTimeMillis(), dirty = true))
                    done()
                }) { Text("Eintrag löschen") }
        }
    }
}
