package de.ixmelix.eier

import android.content.Context
import android.net.Uri
import com.google.firebase.firestore.Source
import com.google.firebase.storage.StorageMetadata
import kotlinx.coroutines.tasks.await
import java.io.File

class Cloud(private val ctx: Context, private val db: Db) {

    private suspend fun syncPhotos(code: String, dir: File) {
        if (!storageOk || !hasBucket) return
        db.pendingPhotos(code).forEach { entry ->
            if (!storageOk) return
            if (upload(code, entry.photo!!, File(dir, entry.photo))) db.put(entry.copy(photoUp = true))
        }
        birdsRaw(db, "WHERE photoUp=0 AND deleted=0 AND photo IS NOT NULL AND hof=?", code).forEach { bird ->
            if (!storageOk) return
            if (upload(code, bird.photo!!, File(dir, bird.photo))) putBird(db, bird.copy(photoUp = true))
        }
        diaryRaw(db, "WHERE photoUp=0 AND deleted=0 AND hof=?", code).forEach { entry ->
            if (!storageOk) return
            // An entry counts as uploaded when each photo is either uploaded or gone locally, so a
            // deleted file cannot block it forever.
            val ok = entry.photos.all { name -> !File(dir, name).exists() || upload(code, name, File(dir, name)) }
            if (ok) putDiary(db, entry.copy(photoUp = true))
        }

        // A set, so a name referenced by several records is fetched once.
        val local = mutableSetOf<String>()
        db.withPhotos(code).forEach { it.photo?.let(local::add) }
        birds(db, code).forEach { bird -> bird.photo?.let(local::add) }
        diaryRaw(db, "WHERE deleted=0 AND hof=?", code).forEach { entry -> local += entry.photos }

        // Fetch photos that are missing locally, at most 20 per run
        local.filter { name -> !File(dir, name).exists() }
            .take(20)
            .forEach { name ->
                if (!storageOk) return
                download(code, name, File(dir, name))
            }
    }

    private suspend fun upload(code: String, photo: String, file: File): Boolean {
        if (!storageOk || !hasBucket || !file.exists()) return false
        // If compression fails, the original file is uploaded; any compressed copy is deleted
        // afterwards, whether or not the upload succeeded.
        val source = runCatching { PhotoCompress.forExport(file, ctx.cacheDir) }.getOrDefault(file)
        return runCatching {
            st.reference.child("hoefe/$code/photos/$photo").putFile(
                Uri.fromFile(source),
                StorageMetadata.Builder().setContentType(
                    if (photo.endsWith(".pdf", true)) "application/pdf"
                    else if (photo.endsWith(".png", true)) "image/png"
                    else "image/jpeg",
                ).build(),
            ).await()
            // Any upload error yields false, so photoUp stays 0 and the photo is retried on the
            // next sync.
            true
        }.getOrElse { storageFailed(it); false }
            .also { if (source != file) source.delete() }
    }

    suspend fun activateApprovedHof(code: String) {
        check(verified) { "Bitte zuerst die E-Mail bestätigen." }
        // Normalise first so validation and all lookups use the same code.
        val catalogCode = normalizeHofCode(code)
        require(validHofCode(catalogCode))
        // Read from the server, not the cache, so a membership that has been revoked is not
        // accepted from stale data.
        val snapshot = hofDoc(catalogCode).get(Source.SERVER).await()
        check(snapshot.exists() && (snapshot.get("members") as? List<*>).orEmpty().contains(uid)) {
            "Keine aktuelle Freigabe. Gegebenenfalls erneut anfragen."
        }
        linkUser(catalogCode)
        db.putPlace(Place(catalogCode, "hof", snapshot.getString("name") ?: catalogCode,
            isOwner = snapshot.getString("owner") == uid, dirty = false))
        pullStalls(catalogCode)
    }

    suspend fun addStall(hofCode: String, name: String): String {
        val stall = Place(newId(), "stall", name, hof = hofCode, dirty = false)
        putStall(stall)
        return stall.id
    }

    suspend fun cancelAdmission(request: AdmissionRequest) {
        check(verified)
        check(request.uid == uid)
        val reference = hofDoc(request.code).collection("joinRequests").document(uid)
        fs.runTransaction { tx ->
            if (request.updatedAt <= 0L) {
                tx.get(reference)
            }
            tx.delete(reference)
        }.await()
    }

}
