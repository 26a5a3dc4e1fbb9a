/*
 * Connects a separately named Firebase app ("eier") to the local Db, so that farms ("hoefe") with
 * their stalls, egg entries, birds, diary notes, records and hen counts are shared between
 * members. Every Firebase handle goes through fb(), which creates the app on first use from the
 * JSON in prefs or the bundled asset. sync() first pushes dirty local rows, then pulls remote rows
 * whose updatedAt is newer, and finally moves photos through Storage. Joining a farm runs as a
 * request document: joinHof writes it, a member approves or rejects it and the requester can
 * cancel it, each step inside a Firestore transaction. A shared timestamp pauses every Storage
 * call for a while after a failure.
 */
package de.ixmelix.eier

import android.content.Context
import android.net.Uri

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.Transaction
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata

import kotlinx.coroutines.tasks.await

import java.io.File
import java.time.LocalDate

import org.json.JSONObject

/**
 * Holds the cached FirebaseApp and the Storage pause time. Anything that reads uid needs a
 * signed-in user and throws without one.
 */
class Cloud(
    private val ctx: Context,
    private val prefs: Prefs,
    private val db: Db,
) {
    /**
     * Filled by fb() on first use and reused after that.
     */
    private var app: FirebaseApp? = null

    /** Zeitpunkt, ab dem Storage nach einem Fehler wieder versucht wird. */
    @Volatile private var storageRetryAt = 0L
    /**
     * Computed on every read, so with nothing in prefs the asset file is opened again each time.
     */
    val configured: Boolean get() = json != null
    /**
     * Every read goes through fb(), so the first use of auth or Firestore also creates and sets up
     * the app.
     */
    internal val auth: FirebaseAuth get() = FirebaseAuth.getInstance(fb())
    internal val fs: FirebaseFirestore get() = FirebaseFirestore.getInstance(fb())
    // Begrenzte Wiederholungszeiten (15 s) fuer alle Storage-Operationen.
    internal val st: FirebaseStorage
        get() =
            FirebaseStorage.getInstance(fb(), "gs://$bucket").apply {
                maxUploadRetryTimeMillis = 15_000
                maxDownloadRetryTimeMillis = 15_000
                maxOperationRetryTimeMillis = 15_000
            }
    /**
     * Throws a NullPointerException when nobody is signed in. Methods that need the id read it
     * before they do any network work.
     */
    internal val uid: String get() = auth.currentUser!!.uid
    /**
     * Does not touch auth, and so does not start fb(), when there is no configuration.
     */
    val email: String? get() = if (configured) auth.currentUser?.email else null
    /**
     * storageRetryAt starts at 0, so Storage is allowed at first. A failure at time t sets it to t
     * + 600000, which makes this false for the next ten minutes.
     */
    val storageOk: Boolean get() = System.currentTimeMillis() >= storageRetryAt
    /**
     * The configured check runs first, so an app without configuration reports false and never
     * creates Firebase.
     */
    val verified: Boolean get() = configured && auth.currentUser?.isEmailVerified == true

    /** Nur Netzwerkfehler erlauben den Rückgriff auf den Cache. */
    private fun admissionCacheAllowed(e: Exception): Boolean =
        (e as? FirebaseFirestoreException)?.code in listOf(
            FirebaseFirestoreException.Code.UNAVAILABLE,
            FirebaseFirestoreException.Code.DEADLINE_EXCEEDED,
        )

    /** Zieht die eigene Anfrage zurück, sofern sie noch unverändert offen ist. */
    private fun cancelAdmissionTx(
        requestRef: DocumentReference,
        request: AdmissionRequest,
        tx: Transaction,
    ): Transaction {
        // Reads the request inside the transaction. Firestore then retries the transaction if the
        // document changes before commit, so the checks below always see current server data.
        val snap = tx.get(requestRef)
        // Matching requestId and requestedAt ties the cancel to the exact request the user saw. A
        // newer request from joinHof carries a new requestId, so an old screen fails here and asks
        // the user to reload.
        check(
            snap.getString("requestId") == request.requestId &&
                snap.getTimestamp("requestedAt") == request.requestedAt &&
                snap.getString("email") == request.email &&
                snap.getString("status") == "pending"
        ) { "Anfrage wurde inzwischen bearbeitet. Bitte neu laden." }
        // Copies the identity fields into decision, so the stored record names the request this
        // cancellation belongs to.
        return tx.update(
            requestRef,
            mapOf(
                "status" to "cancelled",
                "decidedBy" to uid,
                "decidedAt" to FieldValue.serverTimestamp(),
                "decision" to mapOf(
                    "requestId" to request.requestId,
                    "requestedAt" to request.requestedAt,
                ),
            ),
        )
    }

    /** Liefert true, wenn der Code schon vergeben ist; sonst werden Code und Hof angelegt. */
    private fun createHofTx(code: String, owner: String, name: String, tx: Transaction): Boolean {
        // Both reads come before any write, as Firestore transactions require.
        val hof = hofDoc(code)
        val codeDoc = fs.collection("hofCodes").document(code)
        // The code counts as taken if the farm document or the code reservation already exists.
        // The caller then tries another candidate.
        if (tx.get(hof).exists() || tx.get(codeDoc).exists()) return true
        // The hofCodes document reserves the code and records its owner.
        tx.set(codeDoc, mapOf("owner" to owner, "createdAt" to FieldValue.serverTimestamp()))
        // The new farm starts with the owner as its only member.
        tx.set(
            hof,
            mapOf(
                "name" to name.trim(),
                "owner" to owner,
                "members" to listOf(owner),
            ),
        )
        return false
    }

    /**
     * Approves or rejects a pending request in one transaction. The request status and, on
     * approval, the members list change together or not at all.
     */
    private fun decideAdmissionTx(
        hofRef: DocumentReference,
        requestRef: DocumentReference,
        request: AdmissionRequest,
        approve: Boolean,
        tx: Transaction,
    ) {
        // Both reads happen before the updates, as transactions require.
        val hof = tx.get(hofRef)
        val req = tx.get(requestRef)
        // A missing or non-list members field gives an empty list, and then the membership check
        // below fails.
        val members = (hof.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
        // The person deciding must already be a member and cannot decide on their own request.
        check(uid in members && uid != request.uid) { "Nur bestehende Mitglieder dürfen entscheiden." }
        check(
            req.getString("requestId") == request.requestId &&
                req.getTimestamp("requestedAt") == request.requestedAt &&
                req.getString("email") == request.email &&
                req.getString("status") == "pending"
        ) { "Anfrage wurde inzwischen bearbeitet. Bitte neu laden." }
        // Stops a second approval for someone who was added in the meantime.
        check(request.uid !in members) { "Bereits Mitglied. Bitte neu laden." }
        tx.update(
            requestRef,
            mapOf(
                "status" to if (approve) "approved" else "rejected",
                "decidedBy" to uid,
                "decidedAt" to FieldValue.serverTimestamp(),
                "decision" to mapOf(
                    "requestId" to request.requestId,
                    "requestedAt" to request.requestedAt,
                ),
            ),
        )
        if (approve) {
            // arrayUnion adds the uid only if it is not yet in the list. A rejection leaves
            // members unchanged.
            tx.update(hofRef, "members", FieldValue.arrayUnion(request.uid))
        }
    }

    private suspend fun download(hofId: String, photo: String, file: File) {
        // A file that already exists is never downloaded again, so local copies are not
        // overwritten.
        if (!storageOk || !hasBucket || file.exists()) return
        runCatching {
            st.reference.child("hoefe/$hofId/photos/$photo").getFile(file).await()
        }.exceptionOrNull()?.let { e ->
            // -13010: Objekt nicht vorhanden, das ist kein Storage-Ausfall
            if ((e as? StorageException)?.errorCode != -13010) storageFailed(e)
            // Removes a partial file after any failure, so the exists() check above lets a later
            // run try again.
            file.delete()
        }
    }

    /**
     * Returns the cached app, or reuses an app named "eier" that already exists in the process, or
     * else creates one. json!! throws when nothing is configured. AppCheckSetup.install runs only
     * on a new app.
     */
    private fun fb(): FirebaseApp {
        app?.let { return it }
        var found = FirebaseApp.getApps(ctx).firstOrNull { it.name == "eier" }
        if (found == null) {
            found = FirebaseApp.initializeApp(ctx, parseOptions(json!!, ctx.packageName), "eier")
            AppCheckSetup.install(found)
        }
        app = found
        return found
    }

    private val bucket: String
        get() {
            // Uses the bucket from the options, else "<projectId>.firebasestorage.app". For
            // example, project "p" with no bucket gives "p.firebasestorage.app". parseOptions
            // stores an empty string when storage_bucket is missing, and the isNotBlank check
            // covers that case.
            val options = fb().options
            return options.storageBucket?.takeIf { it.isNotBlank() }
                ?: "${options.projectId}.firebasestorage.app"
        }

    /**
     * False when fb() throws, for example when nothing is configured, so Storage calls return
     * early instead of failing.
     */
    private val hasBucket: Boolean
        get() = runCatching { bucket.isNotBlank() }.getOrDefault(false)

    /** Eigene Konfiguration aus den Einstellungen, sonst die mitgelieferte. */
    private val json: String?
        get() = prefs.fbJson ?: runCatching {
            // The bundled file is read only when prefs holds no JSON.
            ctx.assets.open("google-services.json").bufferedReader().readText()
        }.getOrNull()

    private fun hofDoc(hofId: String): DocumentReference = fs.collection("hoefe").document(hofId)

    /** Legt eine neue Anfrage an, außer es ist schon eine offen, und merkt sich den Code. */
    private fun joinHofTx(
        requestRef: DocumentReference,
        userId: String,
        userEmail: String?,
        requestId: String,
        pendingRef: DocumentReference,
        code: String,
        tx: Transaction,
    ): Transaction {
        // Writes a new request only when the current one is not pending. A pending request keeps
        // its requestId and requestedAt, while an approved, rejected or cancelled one is replaced
        // by a fresh pending request.
        if (tx.get(requestRef).getString("status") != "pending") {
            tx.set(
                requestRef,
                mapOf(
                    "uid" to userId,
                    "email" to userEmail,
                    "requestId" to requestId,
                    "requestedAt" to FieldValue.serverTimestamp(),
                    "status" to "pending",
                    "decidedBy" to "",
                    "decidedAt" to null,
                    "decision" to null,
                ),
            )
        }
        // The user-side copy stores the code, so ownAdmissionRequests can find the farm's request
        // document later.
        return tx.set(pendingRef, mapOf("code" to code))
    }

    private suspend fun linkUser(hofId: String) {
        // The merge keeps other profile fields, arrayUnion keeps farm ids unique, and the email is
        // written again each time.
        fs.collection("users").document(uid)
            .set(
                mapOf(
                    "hoefe" to FieldValue.arrayUnion(hofId),
                    "email" to email,
                ),
                SetOptions.merge(),
            ).await()
    }

    /** Meldet nur bestätigte Änderungen, keine eigenen ausstehenden Schreibvorgänge. */
    private fun notifyChange(
        onChange: () -> Unit,
        snapshot: QuerySnapshot?,
        error: FirebaseFirestoreException?,
    ) {
        // A null snapshot reports nothing.
        if (snapshot != null && !snapshot.metadata.hasPendingWrites()) {
            onChange()
        }
    }

    /**
     * Loads all stall documents of the farm. Each one is compared with the local place of the same
     * id.
     */
    private suspend fun pullStalls(hofId: String) {
        val snap = hofDoc(hofId).collection("stalls").get().await()
        for (doc in snap.documents) {
            // A missing updatedAt counts as 0. Such a stall is only added when no local copy
            // exists, because a local row with 0 is not older.
            val updatedAt = doc.getLong("updatedAt") ?: 0L
            val local = db.places().firstOrNull { it.id == doc.id }
            // Nur übernehmen, was neuer ist als der lokale Stand
            if (local == null || local.updatedAt < updatedAt) {
                // Stored with dirty=false, so sync does not push the pulled copy back.
                db.putPlace(
                    Place(
                        doc.id,
                        "stall",
                        doc.getString("name") ?: "Stall",
                        hofId,
                        deleted = doc.getBoolean("deleted") ?: false,
                        updatedAt = updatedAt,
                        dirty = false,
                    ),
                )
            }
        }
    }

    /** Storage für zehn Minuten ruhen lassen. */
    private fun storageFailed(e: Throwable) {
        // Every caller sets the same pause. Upload, download and the syncPhotos loops all check
        // storageOk, so a running photo pass stops at its next item.
        storageRetryAt = System.currentTimeMillis() + 600_000
    }

    /**
     * Three upload passes (entries, birds, diary), then one download pass. Each loop stops as soon
     * as Storage is paused.
     */
    private suspend fun syncPhotos(code: String, dir: File) {
        if (!storageOk || !hasBucket) return
        // entry.photo!! relies on pendingPhotos returning only entries that have a photo.
        db.pendingPhotos(code).forEach { entry ->
            if (!storageOk) return
            // Only a successful upload marks the row, so failed photos are picked up again on the
            // next run.
            if (upload(code, entry.photo!!, File(dir, entry.photo))) db.put(entry.copy(photoUploaded = true))
        }
        db.birdsRaw("WHERE photoUp=0 AND deleted=0 AND photo IS NOT NULL AND hof=?", arrayOf(code)).forEach { bird ->
            if (!storageOk) return
            if (upload(code, bird.photo!!, File(dir, bird.photo))) db.putBird(bird.copy(photoUploaded = true))
        }
        db.diaryRaw("WHERE photoUp=0 AND deleted=0 AND hof=?", arrayOf(code)).forEach { entry ->
            if (!storageOk) return
            // all() stops at the first failed upload, so later photos of that diary entry wait for
            // the next run. A file that is missing locally counts as done.
            val ok = entry.photos.all { name -> !File(dir, name).exists() || upload(code, name, File(dir, name)) }
            if (ok) db.putDiary(entry.copy(photoUploaded = true))
        }

        // Collects every photo name used by entries, birds and diary notes of this farm. The set
        // removes duplicates, so each file is fetched at most once.
        val local = mutableSetOf<String>()
        db.withPhotos(code).forEach { it.photo?.let(local::add) }
        db.birds(code).forEach { bird -> bird.photo?.let(local::add) }
        db.diaryRaw("WHERE deleted=0 AND hof=?", arrayOf(code)).forEach { entry -> local += entry.photos }

        // Fetch photos that are missing locally, at most 20 per run
        local.filter { name -> inDir(dir, name)?.exists() == false }
            .take(20)
            .forEach { name ->
                if (!storageOk) return
                // inDir returns null for names that point outside dir, such as "../x.jpg", and
                // those names are skipped.
                inDir(dir, name)?.let { download(code, name, it) }
            }
    }

    private suspend fun upload(code: String, photo: String, file: File): Boolean {
        if (!storageOk || !hasBucket || !file.exists()) return false
        // If compression fails, the original file is uploaded.
        val source = runCatching { PhotoCompress.forExport(file, ctx.cacheDir) }.getOrDefault(file)
        return runCatching {
            // Uses the same path layout as download, hoefe/<code>/photos/<name>. The content type
            // follows the extension without regard to case: "scan.PDF" gives application/pdf,
            // ".png" gives image/png and anything else gives image/jpeg.
            st.reference.child("hoefe/$code/photos/$photo").putFile(
                Uri.fromFile(source),
                StorageMetadata.Builder().setContentType(
                    if (photo.endsWith(".pdf", true)) "application/pdf"
                    else if (photo.endsWith(".png", true)) "image/png"
                    else "image/jpeg",
                ).build(),
            ).await()
            // Returns true only once putFile has finished. Any failure pauses Storage and returns
            // false. A compressed temporary copy is deleted in both cases.
            true
        }.getOrElse { storageFailed(it); false }
            .also { if (source != file) source.delete() }
    }

    /**
     * Turns an approved request into local access. The farm is read from the server, not the
     * cache, so old cached membership cannot activate it. Then the user profile is linked, the
     * farm place is stored and its stalls are pulled.
     */
    suspend fun activateApprovedHof(code: String) {
        check(verified) { "Bitte zuerst die E-Mail bestätigen." }
        val catalogCode = normalizeHofCode(code)
        // require has no message here, so a bad code throws an IllegalArgumentException without
        // text.
        require(validHofCode(catalogCode))
        val snapshot = hofDoc(catalogCode).get(Source.SERVER).await()
        check(snapshot.exists() && (snapshot.get("members") as? List<*>).orEmpty().contains(uid)) {
            "Keine aktuelle Freigabe. Gegebenenfalls erneut anfragen."
        }
        linkUser(catalogCode)
        // The owner flag comes from comparing the owner field with the current uid.
        db.putPlace(Place(catalogCode, "hof", snapshot.getString("name") ?: catalogCode,
            owner = snapshot.getString("owner") == uid, dirty = false))
        pullStalls(catalogCode)
    }

    suspend fun addStall(hofCode: String, name: String): String {
        // Created with dirty=false because putStall writes it to Firestore at once. updatedAt
        // takes the default from Place.
        val stall = Place(newId(), "stall", name, parent = hofCode, dirty = false)
        putStall(stall)
        return stall.id
    }

    suspend fun cancelAdmission(request: AdmissionRequest) {
        check(verified)
        // The request document is keyed by the requester's uid, so only the requester can cancel
        // it.
        check(request.uid == uid)
        val reference = hofDoc(request.code).collection("joinRequests").document(uid)
        fs.runTransaction { cancelAdmissionTx(reference, request, it) }.await()
    }

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        val u = auth.currentUser!!
        val email = u.email!!
        // Firebase requires a recent sign-in before updatePassword, hence the reauthentication
        // with the old password. u.email!! throws for an account without an email.
        u.reauthenticate(EmailAuthProvider.getCredential(email, oldPassword)).await()
        u.updatePassword(newPassword).await()
    }

    /** Register a new hof with its first stall. Returns the code. */
    suspend fun createHof(name: String): String {
        // The name is trimmed before the length check, so a name of only spaces has length 0 and
        // is rejected.
        require(name.trim().length in 1..100) { "Hofname: 1 bis 100 Zeichen" }
        // Reads uid once, outside the transaction lambda.
        val uid = this.uid
        var code = ""
        // Up to five attempts; the transaction reports whether the candidate code is already taken.
        for (attempt in 1..5) {
            val candidate = generateHofCode()
            // The transaction returns true when the candidate is taken, and the loop then tries a
            // new code. After five taken codes, code stays empty and the check below fails.
            val taken = fs.runTransaction { createHofTx(candidate, uid, name, it) }.await()
            if (!taken) {
                code = candidate
                break
            }
        }
        check(code.isNotEmpty()) { "Kein freier Hofcode gefunden. Bitte erneut versuchen." }
        // Only after the code is reserved are the user profile, the local farm and a first stall
        // "Stall 1" created. addStall writes the stall to Firestore right away.
        linkUser(code)
        db.putPlace(Place(code, "hof", name, owner = true, deleted = false))
        addStall(code, "Stall 1")
        return code
    }

    suspend fun decideAdmission(request: AdmissionRequest, accept: Boolean) {
        check(verified)
        val hof = hofDoc(request.code)
        // Join requests are keyed by the requester's uid under the farm.
        val reqDoc = hof.collection("joinRequests").document(request.uid)
        fs.runTransaction { decideAdmissionTx(hof, reqDoc, request, accept, it) }.await()
    }

    /**
     * Order: reauthenticate, remove bug data, leave or delete each farm, remove join requests,
     * remove the profile and presence documents, and delete the auth user last. The earlier
     * Firestore deletes therefore still run signed in.
     */
    suspend fun deleteAccount(pw: String) {
        val u = auth.currentUser ?: error("Nicht angemeldet")
        val email = u.email!!
        u.reauthenticate(EmailAuthProvider.getCredential(email, pw)).await()
        val uid = u.uid
        // A failure here stops the deletion only for verified accounts. Unverified accounts carry
        // on.
        runCatching { deleteMyBugData(this) }.onFailure { if (verified) throw it }

        // Höfe aus dem Profil zuerst, danach die lokal bekannten (ohne den lokalen Platzhalter).
        val remoteHofIds = runCatching {
            fs.collection("users").document(uid).get().await().get("hoefe") as? List<*>
        }.getOrNull()?.filterIsInstance<String>() ?: emptyList()
        // Joins the farm ids from the profile and the local ones, leaves out "LOCAL", and removes
        // duplicates so each farm is handled once.
        val allHofIds = (remoteHofIds + db.hoefe().map { it.id }.filter { it != "LOCAL" }).distinct()

        allHofIds.forEach { hofId ->
            val doc = runCatching { hofDoc(hofId).get().await() }.getOrNull()
            // Farms that cannot be read or no longer exist are skipped entirely, and their local
            // data is not removed here.
            if (doc == null || !doc.exists()) return@forEach
            val members = (doc.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
            val rest = members - uid
            // When the user is the last member, every subcollection document is deleted one by
            // one, then the photos, then the farm. Errors in one subcollection or in Storage are
            // ignored.
            if (rest.isEmpty()) {
                listOf("entries", "hens", "stalls", "birds", "diary", "recs").forEach { sub ->
                    runCatching {
                        hofDoc(hofId).collection(sub).get().await().documents.forEach { it.reference.delete().await() }
                    }
                }
                if (storageOk && hasBucket) {
                    runCatching {
                        st.reference.child("hoefe/$hofId/photos").listAll().await().items.forEach { it.delete().await() }
                    }
                }
                // This delete is not wrapped. A failure here ends deleteAccount before the auth
                // user is removed.
                hofDoc(hofId).delete().await()
            } else {
                val updates = mutableMapOf<String, Any>("members" to FieldValue.arrayRemove(uid))
                // Ownership passes to the first remaining member. For example, with members [A, B,
                // C] and owner A leaving, B becomes owner.
                if (doc.getString("owner") == uid) updates["owner"] = rest.first()
                hofDoc(hofId).update(updates).await()
            }
            db.removeHofLocal(hofId)
        }

        // Offene Beitrittsanfragen zurückziehen, in Blöcken, bis keine mehr übrig sind.
        runCatching {
            // Reads up to 50 of the user's requests from the server and deletes them, so the next
            // pass returns the next ones. The loop ends when none are left. Any error ends the
            // whole cleanup quietly and deletion goes on.
            while (true) {
                val mine = fs.collection("users").document(uid).collection("joinRequests").limit(50).get(Source.SERVER).await()
                if (mine.isEmpty) break
                mine.documents.forEach { jr ->
                    val code = jr.getString("code")
                    // The code is checked before it is used in a document path.
                    if (code != null && validHofCode(code)) {
                        hofDoc(code).collection("joinRequests").document(uid).delete().await()
                    }
                    jr.reference.delete().await()
                }
            }
        }

        // The profile and presence deletes are best effort, but a failure of the final auth delete
        // reaches the caller.
        runCatching { fs.collection("users").document(uid).delete().await() }
        runCatching { fs.collection("presence").document(uid).delete().await() }
        u.delete().await()
    }

    // Eigentuemer loeschen den Hof, alle anderen verlassen ihn nur.
    suspend fun deleteOrLeaveHof(hofId: String) {
        // Ownership is taken from the local record. A farm that is not known locally is treated as
        // not owned, so the user only leaves it.
        val place = db.hoefe().firstOrNull { it.id == hofId }
        if (place == null || !place.owner) hofDoc(hofId).update("members", FieldValue.arrayRemove(uid)).await()
        else hofDoc(hofId).delete().await()
        fs.collection("users").document(uid).update("hoefe", FieldValue.arrayRemove(hofId)).await()
        db.removeHofLocal(hofId)
    }

    // Nur ein bestaetigtes Konto darf einen Beitritt anfragen.
    suspend fun joinHof(hofId: String) {
        check(verified) { "Bitte zuerst die E-Mail best\u00e4tigen." }
        val normalizedCode = normalizeHofCode(hofId)
        require(validHofCode(normalizedCode)) { "Bitte den Hofcode (6 oder 8 Zeichen) eingeben." }
        val currentUserId = uid
        // Only users with an email can ask to join, because the request stores it.
        val currentUserEmail = email ?: error("Nicht angemeldet")
        val hofRequest = hofDoc(normalizedCode).collection("joinRequests").document(currentUserId)
        val ownRequest = fs.collection("users").document(currentUserId)
            .collection("joinRequests").document(normalizedCode)
        // newId() becomes the requestId. joinHofTx keeps an older one if a request is still
        // pending.
        val joinedAt = newId()
        fs.runTransaction { joinHofTx(hofRequest, currentUserId, currentUserEmail, joinedAt, ownRequest, normalizedCode, it) }.await()
    }

    /**
     * Returns six registrations, one per subcollection, which the caller has to remove. onChange
     * gets no data; callers reload what they need.
     */
    fun listen(hof: String, onChange: () -> Unit): List<ListenerRegistration> =
        listOf("entries", "hens", "stalls", "birds", "diary", "recs").map {
            hofDoc(hof).collection(it).addSnapshotListener { snap, e -> notifyChange(onChange, snap, e) }
        }

    // Meldet an oder legt ein neues Konto an; bestaetigte Konten laden danach ihre Hoefe.
    suspend fun login(email: String, password: String, createNew: Boolean) {
        // Makes Firebase send its verification and reset mails in German.
        auth.setLanguageCode("de")
        if (!createNew) auth.signInWithEmailAndPassword(email.trim(), password).await()
        else auth.createUserWithEmailAndPassword(email.trim(), password).await().also {
            runCatching { sendVerification() } // ein Fehler beim Versand blockiert die Kontoanlage nicht
        }
        // Unverified accounts get no farm list until reloadVerified confirms the email.
        if (verified) refreshHoefe()
    }

    fun logout() {
        if (configured) auth.signOut()
        // Removes all synced local data but keeps "LOCAL". A farm maps to its own id and a stall
        // to its parent, and toSet() makes sure each farm is removed only once. This runs even
        // without configuration.
        db.places().filter { it.parent != "LOCAL" && it.id != "LOCAL" }
            .map { if (it.kind == "hof") it.id else it.parent }.toSet().forEach(db::removeHofLocal)
    }

    // Eigene Beitrittsanfragen lesen. Laesst admissionCacheAllowed den Fehler zu,
    // antwortet der lokale Cache, sonst wird der Fehler weitergereicht.
    suspend fun ownAdmissionRequests(): AdmissionLoad {
        check(verified) { "Check failed." }
        // Set to true if any read, the list or a single request, had to use the cache.
        var fromCache = false
        val own = fs.collection("users").document(uid).collection("joinRequests").limit(50)
        val ownSnap = try {
            own.get(Source.SERVER).await()
        } catch (e: Exception) {
            if (!admissionCacheAllowed(e)) throw e
            fromCache = true
            own.get(Source.CACHE).await()
        }
        // Entries without a valid code are dropped, and so are requests for which
        // AdmissionRequest.from returns null. The rest are sorted newest first.
        val result = ownSnap.documents.mapNotNull { progress ->
            progress.getString("code")?.takeIf(::validHofCode)?.let { requestedHofId ->
                val hofRequest = hofDoc(requestedHofId).collection("joinRequests").document(uid)
                val hofSnap = try {
                    hofRequest.get(Source.SERVER).await()
                } catch (e: Exception) {
                    if (!admissionCacheAllowed(e)) throw e
                    fromCache = true
                    hofRequest.get(Source.CACHE).await()
                }
                AdmissionRequest.from(requestedHofId, hofSnap.data, uid)
            }
        }.sortedByDescending { it.requestedAt }
        return AdmissionLoad(result, fromCache)
    }

    suspend fun putStall(p: Place) {
        // set() replaces the whole document. The local row becomes clean only after the remote
        // write succeeds, so a failed write leaves it dirty for the next sync.
        hofDoc(p.parent).collection("stalls").document(p.id).set(mapOf("name" to p.name, "deleted" to p.deleted, "updatedAt" to p.updatedAt)).await()
        db.putPlace(p.copy(dirty = false))
    }

    /** Holt die Hof-Liste des Nutzers (users/{uid}.hoefe) neu vom Server, nimmt lokale Höfe heraus,
     *  die dort nicht mehr stehen, und zieht für jeden Hof der Liste Daten und Ställe nach. */
    suspend fun refreshHoefe() {
        // Uses Firestore's default source: the server, with the cache as fallback when offline.
        val snap = fs.collection("users").document(uid).get().await()
        val remote = (snap.get("hoefe") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
        // Höfe, die nicht mehr im User-Dokument stehen, aus der lokalen Liste nehmen — LOCAL nie.
        db.hoefe().map { it.id }
            .filter { it != "LOCAL" && it !in remote }
            .forEach { db.removeHofLocal(it) }

        for (hofCode in remote) {
            // Schlägt das Laden fehl oder fehlt das Dokument, wird der Hof lokal entfernt.
            val doc = runCatching { hofDoc(hofCode).get().await() }.getOrNull()
            if (doc != null && doc.exists()) {
                // Mitglied ist, wer in members steht.
                val members = doc.get("members") as? List<*> ?: emptyList<Any>()
                if (uid in members) {
                    // The owner flag is worked out again on every refresh, so a change of owner
                    // shows up locally.
                    db.putPlace(Place(hofCode, "hof", doc.getString("name") ?: hofCode, deleted = false,
                            owner = doc.getString("owner") == uid))
                    // die Ställe dieses Hofs nachziehen
                    pullStalls(hofCode)
                    continue
                }
            }
            db.removeHofLocal(hofCode) // kein Mitglied (mehr) → lokal verwerfen
        }
    }

    /** Offene Beitrittsanfragen eines Hofs (höchstens 50), zuerst vom Server.
     *  Schlägt das fehl und erlaubt admissionCacheAllowed den Cache, kommt die gecachte Liste (fromCache). */
    suspend fun pendingAdmissionRequests(hofCode: String): AdmissionLoad {
        check(verified)
        require(validHofCode(hofCode))
        val q = hofDoc(hofCode).collection("joinRequests")
                .whereEqualTo("status", "pending").limit(50L)
        val (snap, fromCache) = try {
            q.get(Source.SERVER).await() to false
        } catch (e: Exception) {
            if (!admissionCacheAllowed(e)) throw e
            q.get(Source.CACHE).await() to true
        }
        // clientseitig sortieren; die Liste aus dem Cache bleibt unsortiert
        val mapped = snap.documents.mapNotNull { AdmissionRequest.from(hofCode, it.data, it.id) }
        // Cached results keep query order. Server results are sorted oldest first.
        return if (fromCache) AdmissionLoad(mapped, true)
        else AdmissionLoad(mapped.sortedBy { it.requestedAt }, false)
    }

    /** Namen des Hofs ändern. */
    suspend fun renameHof(hofCode: String, name: String) {
        // The remote write comes first, and the local copy changes only if the farm is known
        // locally.
        hofDoc(hofCode).update("name", name).await()
        // lokalen Eintrag nachziehen
        db.hoefe().firstOrNull { it.id == hofCode }?.let { db.putPlace(it.copy(name = name)) }
    }

    // --- Verifizierung ---------------------------------------------------------------------
    /** Bestätigungslink erneut senden, auf Deutsch. */
    suspend fun sendVerification() {
        auth.setLanguageCode("de")
        // Needs a signed-in user, otherwise the !! throws.
        auth.currentUser!!.sendEmailVerification().await()
    }

    /** Lädt den Nutzer neu. Ist die Mail bestätigt, wird der Token erneuert und die Hof-Liste
     *  nachgezogen. Liefert, ob die Mail bestätigt ist. */
    suspend fun reloadVerified(): Boolean {
        val user = auth.currentUser ?: return false
        // reload() fetches the current isEmailVerified, which the cached user object would not
        // show.
        user.reload().await()
        if (auth.currentUser?.isEmailVerified == true) {
            auth.currentUser!!.getIdToken(true).await() // Token mit dem neuen Verifizierungsstand holen
            refreshHoefe()
            return true
        }
        return false
    }

    /** Passwort-Reset-Mail, auf Deutsch. */
    suspend fun resetPassword(email: String) {
        auth.setLanguageCode("de")
        auth.sendPasswordResetEmail(email.trim()).await()
    }

    // Gleicht einen Hof mit Firestore ab (erst hochladen, dann Neueres herunterholen).
    // Liefert die Zahl übertragener Einträge, Vögel, Tagebuch-Einträge und Belege.
    suspend fun sync(hof: String, dir: File): Int {
        // Order: stalls, entries, birds, diary, records, hens, then photos. The returned count
        // covers pushed and pulled entries, birds, diary notes and records, but not stalls or
        // hens.
        if (hof == "LOCAL" || auth.currentUser == null) return 0
        val entries = hofDoc(hof).collection("entries")
        // Dirty stalls are pushed before pulling, so the pull compares against what is now on the
        // server.
        for (p in db.places().filter { it.dirty && it.parent == hof }) putStall(p)
        pullStalls(hof)
        var n = 0

        // Eintraege hochladen; zugehoeriger "take"-Beleg geht im selben Batch mit
        for (e in db.dirty(hof)) {
            var up = e.photoUploaded
            // The document is written even if the photo upload fails. photoUploaded then stays
            // false and syncPhotos tries again later.
            if (!up && e.photo != null && !e.deleted) up = upload(hof, e.photo, File(dir, e.photo))
            val data = mapOf(
                "date" to e.date.toString(), "colors" to e.colors, "photo" to e.photo, "note" to e.note,
                "user" to e.user, "updatedAt" to e.updatedAt, "deleted" to e.deleted, "stall" to e.stall
            )
            // Looks for a "take" record whose id is brokenTakeId(e.uuid).
            val rec = db.recsRaw("WHERE id=? AND hof=? AND kind=?", arrayOf(brokenTakeId(e.uuid), hof, "take")).firstOrNull()
            if (rec != null) {
                // A batch commits the entry and its record together, or neither of them.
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
            // On equal timestamps the local row wins, so only strictly newer remote entries
            // replace it.
            if (local != null && local.updatedAt >= ts) continue
            // Color counts are turned into Int. A value that is not a number becomes 0.
            val colors = (doc.get("colors") as? Map<String, *>)?.mapValues { (it.value as? Number)?.toInt() ?: 0 } ?: emptyMap()
            val photo = doc.getString("photo")
            val deleted = doc.getBoolean("deleted") ?: false
            // The photo is fetched before the row is stored, so the entry refers to a file that is
            // already present when the download succeeds.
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
            // A bird that does not exist locally counts as -1, so even a remote document without
            // updatedAt (0) is pulled.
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
            // Deleted diary notes get no photo downloads, but their remote state is still stored.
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

        // Belege: Dateien aus "file"/"photo" im JSON mitnehmen; scheitert ein Upload, bleibt der Beleg dirty
        val recs = hofDoc(hof).collection("recs")
        for (r in db.recsRaw("WHERE dirty=1 AND hof=?", arrayOf(hof))) {
            var filesOk = true
            if ((r.kind == "beleg" || r.kind == "cost") && !r.deleted) {
                for (k in listOf("file", "photo")) {
                    // A failed upload keeps the record dirty below, so the file is retried on the
                    // next sync. Missing local files count as done.
                    runCatching {
                        // Empty values and the literal text "null" both mean there is no file.
                        val name = JSONObject(r.data).optString(k).takeIf { it.isNotBlank() && it != "null" }
                        if (name != null && File(dir, name).exists() && !upload(hof, name, File(dir, name))) filesOk = false
                    }
                }
            }
            // The record is written even when a file upload failed. Only the local dirty flag
            // keeps it queued.
            recs.document(r.id).set(
                mapOf("kind" to r.kind, "data" to r.data, "updatedAt" to r.updatedAt, "deleted" to r.deleted)
            ).await()
            db.putRec(r.copy(dirty = !filesOk))
            n++
        }
        val localRecs = db.recsRaw("WHERE hof=?", arrayOf(hof)).associateBy { it.id }
        for (doc in recs.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            if ((localRecs[doc.id]?.updatedAt ?: -1L) >= ts) continue
            // Files are downloaded only for beleg and cost records that are not deleted.
            if ((doc.getString("kind") == "beleg" || doc.getString("kind") == "cost") && doc.getBoolean("deleted") != true) {
                for (k in listOf("file", "photo")) {
                    runCatching {
                        val name = JSONObject(doc.getString("data") ?: "{}").optString(k)
                            .takeIf { it.isNotBlank() && it != "null" }
                        if (name != null) inDir(dir, name)?.let { download(hof, name, it) }
                    }
                }
            }
            // Documents without a kind are skipped and not counted, even though their files may
            // already have been downloaded above.
            val kind = doc.getString("kind") ?: continue
            db.putRec(Rec(doc.id, hof, kind, doc.getString("data") ?: "{}", ts, doc.getBoolean("deleted") ?: false, false))
            n++
        }

        // Hennenzahlen (nicht mitgezaehlt)
        val hens = hofDoc(hof).collection("hens")
        for (h in db.hens(hof).filter { it.dirty }) {
            // The document id is the stall id, an underscore and the ISO date, so each stall has
            // one count per day.
            hens.document(h.stall + "_" + h.date).set(
                mapOf("stall" to h.stall, "date" to h.date.toString(), "count" to h.count, "updatedAt" to h.updatedAt)
            ).await()
            db.putHens(h.copy(dirty = false))
        }
        // Local counts are keyed by the (stall, date) pair, which matches the document id scheme.
        val localHens = db.hens(hof).associateBy { it.stall to it.date }
        for (doc in hens.get().await().documents) {
            val ts = doc.getLong("updatedAt") ?: 0L
            val date = LocalDate.parse(doc.getString("date"))
            val stall = doc.getString("stall") ?: ""
            // Remote counts replace local ones only when strictly newer.
            if ((localHens[stall to date]?.updatedAt ?: -1L) < ts) {
                db.putHens(Hens(date, (doc.getLong("count") ?: 0L).toInt(), ts, false, hof, stall))
            }
        }
        // Photos run last, after all rows are settled, so the download pass sees every photo name.
        syncPhotos(hof, dir)
        return n
    }

    // Datei zu einem Namen, nur wenn sie innerhalb von dir liegt.
    private fun inDir(dir: File, name: String): File? {
        // Canonical paths resolve ".." and symbolic links. "a.jpg" stays inside dir and is
        // returned. "../a.jpg" falls outside and gives null, and "." resolves to dir itself and
        // also gives null.
        val base = dir.canonicalFile
        val f = File(dir, name)
        val c = f.canonicalFile
        return if (c != base && c.toPath().startsWith(base.toPath())) f else null
    }

    companion object {
        // Liest die Firebase-Optionen aus einer google-services.json; nimmt den Client des Pakets, sonst den ersten.
        fun parseOptions(json: String, pkg: String): FirebaseOptions {
            // Picks the client whose android package_name matches pkg; if several match, the last
            // one wins. With no match, the first client is used. The API key comes from the first
            // api_key entry, and a missing storage_bucket becomes an empty string.
            val root = JSONObject(json)
            val project = root.getJSONObject("project_info")
            val clients = root.getJSONArray("client")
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
