package de.ixmelix.eier

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import com.google.firebase.storage.StorageException

import kotlinx.coroutines.tasks.await

import java.io.File

class Cloud(
    private val ctx: Context,
    private val prefs: Prefs,
    private val db: Db,
) {
    private var app: FirebaseApp? = null

    /** Zeitpunkt, ab dem Storage nach einem Fehler wieder versucht wird. */
    @Volatile private var storageRetryAt = 0L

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
        // Firestore transactions must do all reads before any write, so the request is read before
        // the update below.
        val snap = tx.get(requestRef)
        check(
            snap.getString("requestId") == request.requestId &&
                snap.getTimestamp("requestedAt") == request.requestedAt &&
                snap.getString("email") == request.email &&
                snap.getString("status") == "pending"
        ) { "Anfrage wurde inzwischen bearbeitet. Bitte neu laden." }
        // The request must still match requestId, requestedAt and email and be pending. Otherwise
        // check throws and aborts the transaction, leaving the document unchanged.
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
        val hof = hofDoc(code)
        val codeDoc = fs.collection("hofCodes").document(code)
        // Both documents are read before any write. An existing hof or an already claimed code
        // both count as taken.
        if (tx.get(hof).exists() || tx.get(codeDoc).exists()) return true
        tx.set(codeDoc, mapOf("owner" to owner, "createdAt" to FieldValue.serverTimestamp()))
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

    private fun decideAdmissionTx(
        hofRef: DocumentReference,
        requestRef: DocumentReference,
        request: AdmissionRequest,
        approve: Boolean,
        tx: Transaction,
    ) {
        // Both reads come before the writes below, as the transaction requires.
        val hof = tx.get(hofRef)
        val req = tx.get(requestRef)
        val members = (hof.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
        // The decider must already be a member and may not decide their own request.
        check(uid in members && uid != request.uid) { "Nur bestehende Mitglieder dürfen entscheiden." }
        check(
            req.getString("requestId") == request.requestId &&
                req.getTimestamp("requestedAt") == request.requestedAt &&
                req.getString("email") == request.email &&
                req.getString("status") == "pending"
        ) { "Anfrage wurde inzwischen bearbeitet. Bitte neu laden." }
        // This rejects a request whose user was added through another path since the list was
        // loaded.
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
            // arrayUnion adds the uid only if it is not already in the list.
            tx.update(hofRef, "members", FieldValue.arrayUnion(request.uid))
        }
    }

    private suspend fun download(hofId: String, photo: String, file: File) {
        // An existing file is never fetched again, so a failed download must not leave one behind.
        if (!storageOk || !hasBucket || file.exists()) return
        runCatching {
            st.reference.child("hoefe/$hofId/photos/$photo").getFile(file).await()
        }.exceptionOrNull()?.let { e ->
            // -13010: Objekt nicht vorhanden, das ist kein Storage-Ausfall
            if ((e as? StorageException)?.errorCode != -13010) storageFailed(e)
            // Partial or empty files are removed so the next call tries again.
            file.delete()
        }
    }

    private fun fb(): FirebaseApp {
        app?.let { return it }
        // A second initializeApp with the same name would throw, so an existing "eier" app is
        // reused. App Check is installed only on the first setup.
        var found = FirebaseApp.getApps(ctx).firstOrNull { it.name == "eier" }
        if (found == null) {
            // This throws if there is neither a stored configuration nor a bundled
            // google-services.json.
            found = FirebaseApp.initializeApp(ctx, parseOptions(json!!, ctx.packageName), "eier")
            AppCheckSetup.install(found)
        }
        app = found
        return found
    }

    private val bucket: String
        get() {
            val options = fb().options
            // A blank bucket falls back to the default name, e.g. project "x" gives
            // "x.firebasestorage.app".
            return options.storageBucket?.takeIf { it.isNotBlank() }
                ?: "${options.projectId}.firebasestorage.app"
        }

    private val hasBucket: Boolean
        get() = runCatching { bucket.isNotBlank() }.getOrDefault(false)

    /** Eigene Konfiguration aus den Einstellungen, sonst die mitgelieferte. */
    private val json: String?
        get() = prefs.fbJson ?: runCatching {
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
        // An open request keeps its requestId and requestedAt. A missing document or any other
        // status is replaced by a new pending request. The code is stored in either case.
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
        return tx.set(pendingRef, mapOf("code" to code))
    }

    private suspend fun linkUser(hofId: String) {
        // Merge keeps the other user fields, and arrayUnion never lists a hof twice.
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
        // Listener errors are ignored, and snapshots carrying only local echoes are skipped.
        if (snapshot != null && !snapshot.metadata.hasPendingWrites()) {
            onChange()
        }
    }

    private suspend fun pullStalls(hofId: String) {
        val snap = hofDoc(hofId).collection("stalls").get().await()
        for (doc in snap.documents) {
            // A missing updatedAt counts as 0, so it never replaces an existing local place but
            // still creates a new one.
            val updatedAt = doc.getLong("updatedAt") ?: 0L
            val local = db.places().firstOrNull { it.id == doc.id }
            // Nur übernehmen, was neuer ist als der lokale Stand
            if (local == null || local.updatedAt < updatedAt) {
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
        // 600_000 ms are ten minutes.
        storageRetryAt = System.currentTimeMillis() + 600_000
    }
}
