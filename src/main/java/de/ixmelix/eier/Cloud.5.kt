package de.ixmelix.eier

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await

class Cloud(private val db: Db) {
    val configured: Boolean get() = getJson() != null
    internal val auth: FirebaseAuth get() = FirebaseAuth.getInstance(fb())
    internal val fs: FirebaseFirestore get() = FirebaseFirestore.getInstance(fb())
    // Begrenzte Wiederholungszeiten (15 s) fuer alle Storage-Operationen.
    internal val st: FirebaseStorage
        get() =
            FirebaseStorage.getInstance(fb(), "gs://${getBucket()}").apply {
                maxUploadRetryTimeMillis = 15_000
                maxDownloadRetryTimeMillis = 15_000
                maxOperationRetryTimeMillis = 15_000
            }
    internal val uid: String get() = auth.currentUser!!.uid
    val email: String? get() = if (configured) auth.currentUser?.email else null
    // Zeitpunkt, ab dem Storage wieder benutzt werden darf.
    @Volatile private var storageRetryAt: Long = 0L
    /**
     * storageRetryAt starts at 0, so storage counts as usable until a later retry time is set.
     */
    val storageOk: Boolean get() = System.currentTimeMillis() >= storageRetryAt
    val verified: Boolean get() = configured && auth.currentUser?.isEmailVerified == true

    // Eigentuemer loeschen den Hof, alle anderen verlassen ihn nur.
    suspend fun deleteOrLeaveHof(hofId: String) {
        val place = db.hoefe().firstOrNull { it.id == hofId }
        // A hof missing from the local list counts as not owned, so this only removes the user
        // from members instead of deleting the hof.
        if (place == null || !place.owner) hofDoc(hofId).update("members", FieldValue.arrayRemove(uid)).await()
        else hofDoc(hofId).delete().await()
        fs.collection("users").document(uid).update("hoefe", FieldValue.arrayRemove(hofId)).await()
        // The local copy is dropped only after both remote writes succeeded, because a failed
        // await throws before this line.
        db.removeHofLocal(hofId)
    }

    // Nur ein bestaetigtes Konto darf einen Beitritt anfragen.
    suspend fun joinHof(hofId: String) {
        check(verified) { "Bitte zuerst die E-Mail best\u00e4tigen." }
        val normalizedCode = normalizeHofCode(hofId)
        require(validHofCode(normalizedCode)) { "Bitte den Hofcode (6 oder 8 Zeichen) eingeben." }
        // uid throws when nobody is signed in; reading it once keeps both request paths on the
        // same id.
        val currentUserId = uid
        val currentUserEmail = email ?: error("Nicht angemeldet")
        val requestedHofId = normalizedCode
        val hofRequest = hofDoc(requestedHofId).collection("joinRequests").document(currentUserId)
        val ownRequest = fs.collection("users").document(currentUserId)
            .collection("joinRequests").document(requestedHofId)
        val joinedAt = newId()
        fs.runTransaction { joinHofTransaction(hofRequest, currentUserId, currentUserEmail, joinedAt, ownRequest, requestedHofId, it) }.await()
    }

    fun listen(hof: String, onChange: () -> Unit): List<ListenerRegistration> =
        listOf("entries", "hens", "stalls", "birds", "diary", "recs").map {
            hofDoc(hof).collection(it).addSnapshotListener { snap, e -> listenSnapshot(onChange, snap, e) }
        }

    // Meldet an oder legt ein neues Konto an; bestaetigte Konten laden danach ihre Hoefe.
    suspend fun login(email: String, password: String, createNew: Boolean) {
        auth.setLanguageCode("de")
        if (!createNew) auth.signInWithEmailAndPassword(email.trim(), password).await()
        else auth.createUserWithEmailAndPassword(email.trim(), password).await().also {
            runCatching { sendVerification() } // ein Fehler beim Versand blockiert die Kontoanlage nicht
        }
        // Unverified accounts, including freshly created ones, skip loading their hoefe.
        if (verified) refreshHoefe()
    }

    fun logout() {
        if (configured) auth.signOut()
        // Places under a hof map to their parent id, and toSet removes each hof only once; this
        // runs even when not configured.
        db.places().filter { it.parent != "LOCAL" && it.id != "LOCAL" }
            .map { if (it.kind == "hof") it.id else it.parent }.toSet().forEach(db::removeHofLocal)
    }

    // Eigene Beitrittsanfragen lesen. Laesst admissionCacheAllowed den Fehler zu,
    // antwortet der lokale Cache, sonst wird der Fehler weitergereicht.
    suspend fun ownAdmissionRequests(): AdmissionLoad {
        check(verified) { "Check failed." }
        var fromCache = false
        val own = fs.collection("users").document(uid).collection("joinRequests").limit(50)
        val ownSnap = try {
            own.get(Source.SERVER).await()
        } catch (e: Exception) {
            if (!admissionCacheAllowed(e)) throw e
            fromCache = true
            own.get(Source.CACHE).await()
        }
        val result = ownSnap.documents.mapNotNull { progress ->
            progress.getString("code")?.takeIf(::validHofCode)?.let { requestedHofId ->
                val hofRequest = hofDoc(requestedHofId).collection("joinRequests").document(uid)
                val hofSnap = try {
                    hofRequest.get(Source.SERVER).await()
                } catch (e: Exception) {
                    if (!admissionCacheAllowed(e)) throw e
                    // Once any read falls back to the cache, fromCache stays true for the whole
                    // load.
                    fromCache = true
                    hofRequest.get(Source.CACHE).await()
                }
                AdmissionRequest.from(requestedHofId, hofSnap.data, uid)
            }
        }.sortedByDescending { it.createdAt }
        return AdmissionLoad(result, fromCache)
    }

}
