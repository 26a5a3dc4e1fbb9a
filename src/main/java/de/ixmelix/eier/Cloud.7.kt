package de.ixmelix.eier

import com.google.firebase.FirebaseOptions
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

class Cloud(private val db: Db) {

    // Gleicht einen Hof mit Firestore ab (erst hochladen, dann Neueres herunterholen).
    // Liefert die Zahl übertragener Einträge, Vögel, Tagebuch-Einträge und Belege.
    suspend fun sync(hof: String, dir: File): Int {
        // For the "LOCAL" hof, or with no signed-in user, nothing is transferred and 0 is
        // returned.
        if (hof == "LOCAL" || auth.currentUser == null) return 0
        val entries = hofDoc(hof).collection("entries")
        // Dirty stalls of this hof are pushed before pullStalls runs.
        for (p in db.places().filter { it.dirty && it.parent == hof }) putStall(p)
        pullStalls(hof)
        var n = 0

        // Eintraege hochladen; zugehoeriger "take"-Beleg geht im selben Batch mit
        for (e in db.dirty(hof)) {
            var up = e.photoUploaded
            // Each photo is uploaded once. The result is stored as photoUploaded, so a failed
            // upload is retried next sync, and deleted entries never upload.
            if (!up && e.photo != null && !e.deleted) up = upload(hof, e.photo, File(dir, e.photo))
            val data = mapOf(
                "date" to e.date.toString(), "colors" to e.colors, "photo" to e.photo, "note" to e.note,
                "user" to e.user, "updatedAt" to e.updatedAt, "deleted" to e.deleted, "stall" to e.stall
            )
            // The take record found via brokenTakeId is written in one batch with its entry, so
            // both land or neither does. Its dirty flag is cleared only after the commit.
            val rec = db.recsRaw("WHERE id=? AND hof=? AND kind=?", arrayOf(brokenTakeId(e.uuid), hof, "take")).firstOrNull()
            if (rec != null) {
                val batch = fs.batch()
                batch.set(entries.document(e.uuid), data)
                batch.set(
                    hofDoc(hof).collection("recs").document(rec.id),
                    mapOf("kind" to rec.kind, "data" to rec.data, "updatedAt" to rec.updatedAt, "deleted" to rec.deleted)
                )
                batch.commit().await()
                db.putRec(rec.copy(dirty = false))
            } else {
                entries.document(e.uuid).set(data).await()
            }
            db.put(e.copy(dirty = false, photoUploaded = up))
            n++
        }
        for (doc in entries.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            val local = db.get(doc.id)
            // Last writer wins on updatedAt. On equal timestamps the local copy is kept. A remote
            // document without updatedAt counts as 0, so any existing local copy beats it.
            if (local != null && local.updatedAt >= ts) continue
            // A missing colors map becomes empty, and non-numeric counts become 0.
            val colors = (doc.get("colors") as? Map<String, *>)?.mapValues { (it.value as? Number)?.toInt() ?: 0 } ?: emptyMap()
            val photo = doc.getString("photo")
            val deleted = doc.getBoolean("deleted") ?: false
            // Photo names that would resolve outside dir are not downloaded. The entry is stored
            // anyway.
            if (photo != null && !deleted) inDir(dir, photo)?.let { download(hof, photo, it) }
            db.put(
                Entry(
                    doc.id, LocalDate.parse(doc.getString("date")), colors, photo, doc.getString("note") ?: "",
                    doc.getString("user") ?: "", ts, deleted, false, true, hof, doc.getString("stall") ?: ""
                )
            )
            n++
        }

        // Voegel
        val birds = hofDoc(hof).collection("birds")
        for (b in db.birdsRaw("WHERE dirty=1 AND hof=?", arrayOf(hof))) {
            var up = b.photoUploaded
            if (!up && b.photo != null && !b.deleted) up = upload(hof, b.photo, File(dir, b.photo))
            birds.document(b.id).set(
                mapOf(
                    "stall" to b.stall, "name" to b.name, "breed" to b.breed, "bought" to b.bought?.toString(),
                    "note" to b.note, "status" to b.status, "photo" to b.photo, "updatedAt" to b.updatedAt,
                    "deleted" to b.deleted, "eggColor" to b.eggColor, "eggSize" to b.eggSize,
                    "eggWeight" to b.eggWeight, "eggShape" to b.eggShape, "plumage" to b.plumage
                )
            ).await()
            db.putBird(b.copy(dirty = false, photoUploaded = up))
            n++
        }
        val localBirds = db.birdsRaw("WHERE hof=?", arrayOf(hof)).associateBy { it.id }
        for (doc in birds.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            // A missing local bird maps to -1, so a remote document is imported even when its
            // updatedAt is 0 or absent.
            if ((localBirds[doc.id]?.updatedAt ?: -1L) >= ts) continue
            val photo = doc.getString("photo")
            val deleted = doc.getBoolean("deleted") ?: false
            if (photo != null && !deleted) inDir(dir, photo)?.let { download(hof, photo, it) }
            db.putBird(
                Bird(
                    doc.id, hof, doc.getString("stall") ?: "", doc.getString("name") ?: "",
                    doc.getString("breed") ?: "", doc.getString("bought")?.let { LocalDate.parse(it) },
                    doc.getString("note") ?: "", doc.getString("status") ?: "aktiv", photo, ts, deleted,
                    false, true, doc.getString("eggColor") ?: "", doc.getString("eggSize") ?: "",
                    doc.getLong("eggWeight")?.toInt(), doc.getString("eggShape") ?: "",
                    doc.getString("plumage") ?: ""
                )
            )
            n++
        }

        // Tagebuch
        val diary = hofDoc(hof).collection("diary")
        for (d in db.diaryRaw("WHERE dirty=1 AND hof=?", arrayOf(hof))) {
            var up = d.photoUploaded
            // fehlende Dateien gelten als erledigt
            if (!up && !d.deleted) up = d.photos.all { !File(dir, it).exists() || upload(hof, it, File(dir, it)) }
            diary.document(d.id).set(
                mapOf(
                    "bird" to d.bird, "at" to d.at, "cat" to d.cat, "text" to d.text, "photos" to d.photos,
                    "user" to d.user, "open" to d.open, "updatedAt" to d.updatedAt, "deleted" to d.deleted
                )
            ).await()
            db.putDiary(d.copy(dirty = false, photoUploaded = up))
            n++
        }
        val localDiary = db.diaryRaw("WHERE hof=?", arrayOf(hof)).associateBy { it.id }
        for (doc in diary.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            if ((localDiary[doc.id]?.updatedAt ?: -1L) >= ts) continue
            val photos = (doc.get("photos") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
            val deleted = doc.getBoolean("deleted") ?: false
            if (!deleted) for (p in photos) inDir(dir, p)?.let { download(hof, p, it) }
            db.putDiary(
                DiaryEntry(
                    doc.id, hof, doc.getString("bird") ?: "", doc.getLong("at") ?: 0L,
                    doc.getString("cat") ?: "Notiz", doc.getString("text") ?: "", photos,
                    doc.getString("user") ?: "", doc.getBoolean("open") ?: false, ts, deleted, false, true
                )
            )
            n++
        }

        // Belege: Dateien aus "file"/"photo" im JSON mitnehmen, Fehler dabei ignorieren
        val recs = hofDoc(hof).collection("recs")
        for (r in db.recsRaw("WHERE dirty=1 AND hof=?", arrayOf(hof))) {
            if ((r.kind == "beleg" || r.kind == "cost") && !r.deleted) {
                for (k in listOf("file", "photo")) {
                    // Upload errors are swallowed and the upload result is ignored, so the record
                    // is still marked clean below.
                    runCatching {
                        // optString returns "" for a missing key, and a JSON null can come back as
                        // the text "null". Both mean no file.
                        val name = JSONObject(r.data).optString(k).takeIf { it.isNotBlank() && it != "null" }
                        if (name != null) upload(hof, name, File(dir, name))
                    }
                }
            }
            recs.document(r.id).set(
                mapOf("kind" to r.kind, "data" to r.data, "updatedAt" to r.updatedAt, "deleted" to r.deleted)
            ).await()
            db.putRec(r.copy(dirty = false))
            n++
        }
        val localRecs = db.recsRaw("WHERE hof=?", arrayOf(hof)).associateBy { it.id }
        for (doc in recs.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            if ((localRecs[doc.id]?.updatedAt ?: -1L) >= ts) continue
            if ((doc.getString("kind") == "beleg" || doc.getString("kind") == "cost") && doc.getBoolean("deleted") != true) {
                for (k in listOf("file", "photo")) {
                    runCatching {
                        val name = JSONObject(doc.getString("data") ?: "{}").optString(k)
                            .takeIf { it.isNotBlank() && it != "null" }
                        if (name != null) inDir(dir, name)?.let { download(hof, name, it) }
                    }
                }
            }
            // Documents without a kind are skipped, even if their files were already downloaded.
            val kind = doc.getString("kind") ?: continue
            db.putRec(Rec(doc.id, hof, kind, doc.getString("data") ?: "{}", ts, doc.getBoolean("deleted") ?: false, false))
            n++
        }

        // Hennenzahlen (nicht mitgezaehlt)
        val hens = hofDoc(hof).collection("hens")
        for (h in db.hens(hof).filter { it.dirty }) {
            // The document id joins the stall and the ISO date with "_", so there is one document
            // per stall and day. Stall "A" gives "A_" followed by the date.
            hens.document(h.stall + "_" + h.date).set(
                mapOf("stall" to h.stall, "date" to h.date.toString(), "count" to h.count, "updatedAt" to h.updatedAt)
            ).await()
            db.putHens(h.copy(dirty = false))
        }
        val localHens = db.hens(hof).associateBy { it.stall to it.date }
        for (doc in hens.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            val date = LocalDate.parse(doc.getString("date"))
            val stall = doc.getString("stall") ?: ""
            // Hen counts do not add to the returned total.
            if ((localHens[stall to date]?.updatedAt ?: -1L) < ts) {
                db.putHens(Hens(date, (doc.getLong("count") ?: 0L).toInt(), ts, false, hof, stall))
            }
        }
        // Runs only after every collection has been pushed and pulled.
        syncPhotos(hof, dir)
        return n
    }

    // Datei zu einem Namen, nur wenn sie innerhalb von dir liegt.
    private fun inDir(dir: File, name: String): File? {
        val base = dir.canonicalFile
        val f = File(dir, name)
        val c = f.canonicalFile
        // The canonical path must lie strictly below dir, with symlinks and ".." resolved. A name
        // like "../x" yields null, and so does a name that resolves to dir itself. The
        // uncanonicalized file is returned.
        return if (c != base && c.toPath().startsWith(base.toPath())) f else null
    }

    companion object {
        // Liest die Firebase-Optionen aus einer google-services.json; nimmt den Client des Pakets, sonst den ersten.
        fun parseOptions(json: String, pkg: String): FirebaseOptions {
            val root = JSONObject(json)
            val project = root.getJSONObject("project_info")
            val clients = root.getJSONArray("client")
            // Defaults to the first client, which throws if the array is empty. The loop keeps the
            // last client whose package matches.
            var client = clients.getJSONObject(0)
            for (i in 0 until clients.length()) {
                val c = clients.getJSONObject(i)
                if (c.getJSONObject("client_info").optJSONObject("android_client_info")?.optString("package_name") == pkg) {
                    client = c
                }
            }
            return FirebaseOptions.Builder()
                .setProjectId(project.getString("project_id"))
                .setStorageBucket(project.optString("storage_bucket"))
                .setApplicationId(client.getJSONObject("client_info").getString("mobilesdk_app_id"))
                .setApiKey(client.getJSONArray("api_key").getJSONObject(0).getString("current_key"))
                .build()
        }
    }
}
