/*
 * Talks to Firestore and Firebase Storage on behalf of a verified cloud account. It stamps a
 * throttled usage record per uid into presence, works out the caller's admin role, and aggregates
 * presence documents into statistics. It also files, lists, updates and deletes bug reports. Bug
 * submission commits a transaction on a per-uid bugLimits document before any image upload, so the
 * limit is used up even if the upload fails. Admin grants live in two collections, admins keyed by
 * uid and adminEmails keyed by e-mail; every Firestore read outside a transaction passes
 * Source.SERVER, so the local cache never answers it.
 */
package de.ixmelix.eier

import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.firebase.Timestamp
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata
import java.io.File
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.tasks.await

// Admin-Stammdaten + Bug-Reporting + Presence + Admin-Verwaltung.
internal suspend fun stampPresence(cloud: Cloud, ctx: Context, db: Db, prefs: Prefs, force: Boolean = false) {
    // Unverified accounts never write presence and leave the throttle prefs untouched.
    if (!cloud.verified) return
    val meta = appMeta(ctx)
    val now = System.currentTimeMillis()
    // These three prefs hold the last successful stamp; they are written only after the
    // transaction commits, so a failed stamp is not throttled.
    val lastAt = prefs.p.getLong("presenceAt", 0L)
    val lastVc = prefs.p.getInt("presenceVc", 0)
    val lastUid = prefs.p.getString("presenceUid", null)
    // Hoechstens alle 6 Stunden, ausser bei neuem Nutzer, neuer Version oder force.
    if (!force && lastUid == cloud.uid && lastVc == meta.versionCode &&
        now - lastAt < 21_600_000L) return
    // The LOCAL hof is left out of the count and the date lists; only owned hofs contribute, each
    // mapped from its id to the dates of all entries returned by db.entries(h.id, null).
    val eigene = db.hoefe().filter { it.id != "LOCAL" }
    val hofDaten = eigene.filter { it.owner }.associate { h -> h.id to db.entries(h.id, null).map { it.date } }
    // Today's date is passed in so presenceInfo derives the 7- and 30-day figures relative to it.
    val info = presenceInfo(meta.versionName, meta.versionCode, meta.sdk, eigene.size, hofDaten, LocalDate.now())
    val uid = cloud.uid
    val ref = cloud.fs.collection("presence").document(uid)
    try {
        // The existing document is read first so a stored firstSeen survives; only a document
        // without one gets a server timestamp, while lastActive is renewed on every stamp. The set
        // has no merge option, so fields not in this map are dropped.
        cloud.fs.runTransaction { tx ->
            val vorhanden = tx.get(ref)
            tx.set(ref, mapOf(
                "appVersion" to info.appVersion,
                "versionCode" to info.versionCode,
                "sdk" to info.sdk,
                "firstSeen" to (vorhanden.getTimestamp("firstSeen") ?: FieldValue.serverTimestamp()),
                "lastActive" to FieldValue.serverTimestamp(),
                "hofs" to info.hofs,
                "ownedHofs" to info.ownedHofs,
                "activeHofs7" to info.activeHofs7,
                "activeHofs30" to info.activeHofs30,
                "entries7" to info.entries7,
                "entries30" to info.entries30,
            ))
        }.await()
        // Reached only when await returned without throwing; any exception skips the save, so the
        // next call is free to stamp again.
        prefs.p.edit()
            .putLong("presenceAt", now)
            .putInt("presenceVc", meta.versionCode)
            .putString("presenceUid", uid)
            .apply()
    } catch (_: Throwable) { /* Presence ist best-effort, nie App-kritisch */ }
}

/**
 * Unreadable package info yields versionCode 1 and versionName "?". From SDK 28 the long code is
 * truncated to Int, and any result below 1 is clamped to 1. For the device, manufacturer "M" and
 * model "M1" give "M M1", while equal values collapse through distinct, so "M" and "M" give "M".
 */
internal fun appMeta(ctx: Context): AppMeta {
    val info = try { ctx.packageManager.getPackageInfo(ctx.packageName, 0) } catch (_: Throwable) { null }
    val code = if (info == null) 1 else if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt()
        else @Suppress("DEPRECATION") info.versionCode
    return AppMeta(
        versionName = info?.versionName ?: "?",
        versionCode = if (code < 1) 1 else code,
        android = (Build.VERSION.RELEASE ?: "?").take(40).ifBlank { "?" },
        sdk = Build.VERSION.SDK_INT,
        device = listOf(Build.MANUFACTURER ?: "", Build.MODEL ?: "")
            .filter { it.isNotBlank() }.distinct().joinToString(" ")
            .ifBlank { "unbekannt" }.take(100),
    )
}

// Admin-Status lesen. Fail-safe: kein Netz/Fehler -> Nicht-Admin, kein Crash.
// Nur der Owner selbst ist OWNER; jeder andere hat maximal ADMIN.
internal suspend fun adminRole(cloud: Cloud): AdminRole {
    // The fixed owner uid is checked before any network access, so the owner needs no grant
    // document.
    if (!cloud.verified) return AdminRole.NONE
    if (cloud.uid == "i0DniVaTPVXkXJTVobNUxa65k3M2") return AdminRole.OWNER
    // Offline or failed reads fall back to false, so errors end in NONE rather than an exception.
    val explizit = runCatching {
        cloud.fs.collection("admins").document(cloud.uid)
            .get(Source.SERVER).await().exists()
    }.getOrDefault(false)
    // The e-mail lookup runs only without a uid grant, and the key is lowercased first, so
    // adminEmails keys must be lowercase to match.
    val mail = cloud.email?.lowercase()
    return if (!explizit && mail != null) {
        val perMail = runCatching {
            cloud.fs.collection("adminEmails").document(mail)
                .get(Source.SERVER).await().exists()
        }.getOrDefault(false)
        if (perMail) AdminRole.ADMIN else AdminRole.NONE
    } else if (explizit) AdminRole.ADMIN else AdminRole.NONE
}

// ---- Presence -> Statistik-Tab ----

// Aggregiert bis zu 5000 Presence-Docs zur Statistik (nur SERVER). Ist der Cap erreicht
// oder meldet der Server-Count mehr Docs als geladen, gilt die Statistik als ungenau.
internal suspend fun adminStats(cloud: Cloud): AdminStats {
    // count() runs on the same limited query, so serverTotal is at most 5000. A failed count
    // leaves it null, and then only the cap check decides.
    val base = cloud.fs.collection("presence").limit(5000L)
    val serverTotal = runCatching {
        base.count().get(AggregateSource.SERVER).await().count
    }.getOrNull()
    // Unlike the count, a failure of this read propagates to the caller.
    val snap = base.get(Source.SERVER).await()
    val docs = snap.documents
    // Example: 5000 documents loaded counts as inexact, and so does 4100 loaded against a server
    // count of 4200; 4100 against 4100 is exact.
    val ungenau = docs.size >= 5000 || (serverTotal != null && serverTotal > docs.size)
    // Missing fields become 0, a missing appVersion becomes "?", and missing timestamps become 0
    // ms.
    val recs = docs.map { d ->
        PresenceRec(
            uid = d.id,
            appVersion = d.getString("appVersion") ?: "?",
            versionCode = intField(d, "versionCode"),
            firstSeenMs = timestampToMillis(d.getTimestamp("firstSeen")),
            lastActiveMs = timestampToMillis(d.getTimestamp("lastActive")),
            hofs = intField(d, "hofs"),
            ownedHofs = intField(d, "ownedHofs"),
            activeHofs7 = intField(d, "activeHofs7"),
            activeHofs30 = intField(d, "activeHofs30"),
            entries7 = intField(d, "entries7"),
            entries30 = intField(d, "entries30"),
        )
    }
    return computeStats(recs, System.currentTimeMillis(), ungenau)
}

/**
 * A null timestamp maps to 0, which callers treat as "unknown".
 */
private fun timestampToMillis(ts: Timestamp?): Long = ts?.toDate()?.time ?: 0L

/**
 * A missing field reads as 0, and a Long outside the Int range is truncated by toInt.
 */
private fun intField(d: DocumentSnapshot, feld: String): Int = (d.getLong(feld) ?: 0L).toInt()

// ---- Fehlermeldungen ----

// Sendet eine Fehlermeldung. `sendEmail` steuert, ob die Cloud-E-Mail mitgeschickt wird.
// `imageFile` (bereits komprimiert, <=1,5 MB) wird hochgeladen, falls uebergeben.
internal suspend fun submitBugReport(
    cloud: Cloud,
    ctx: Context,
    text: String,
    sendEmail: Boolean,
    imageFile: File?,
): BugReportResult {
    // error throws IllegalStateException, whose message is meant for the UI.
    if (!cloud.verified) error("Bitte zuerst anmelden und die E-Mail bestätigen.")
    // bugTextError returns a message for invalid text or null when the text is acceptable.
    bugTextError(text)?.let { error(it) }
    val meta = appMeta(ctx)
    val uid = cloud.uid
    // The id is created before the transaction so the report document, the lastId in the limit
    // document and the storage path all share it.
    val reportId = newReportId()
    val reportRef = cloud.fs.collection("bugReports").document(reportId)
    val limitRef = cloud.fs.collection("bugLimits").document(uid)

    // Limit pruefen, Bericht anlegen und Limit-Dok fortschreiben - alles in einer Transaktion.
    try {
        // Firestore may rerun this lambda on contention, so the limit is re-read and re-decided on
        // each attempt.
        cloud.fs.runTransaction { tx ->
            val vorhanden = tx.get(limitRef)
            // A missing limit document gives null, which nextLimit receives as "no earlier
            // report".
            val alt = if (vorhanden.exists()) LimitState(
                lastMs = timestampToMillis(vorhanden.getTimestamp("last")),
                windowStartMs = timestampToMillis(vorhanden.getTimestamp("windowStart")),
                count = intField(vorhanden, "count"),
            ) else null
            // Throwing Wait aborts the transaction with nothing written; the catch below recovers
            // the message.
            when (val entscheidung = nextLimit(alt, System.currentTimeMillis())) {
                is LimitDecision.Wait -> throw IllegalStateException(entscheidung.message)
                is LimitDecision.Next -> {
                    // Die Cloud-E-Mail nur, wenn sie mitgeschickt werden soll - sonst leer.
                    val mail = if (sendEmail) cloud.email else null
                    // Without sendEmail the email field is stored as an empty string, not omitted.
                    tx.set(reportRef, mapOf(
                        "uid" to uid,
                        "email" to (mail ?: ""),
                        "text" to text.trim(),
                        "appVersion" to meta.versionName.take(20),
                        "versionCode" to meta.versionCode,
                        "android" to meta.android,
                        "sdk" to meta.sdk,
                        "device" to meta.device,
                        "image" to (imageFile != null),
                        "status" to "open",
                        "statusBy" to "",
                        "createdAt" to FieldValue.serverTimestamp(),
                        "updatedAt" to FieldValue.serverTimestamp(),
                    ))
                    // keepWindow reuses the stored windowStart and therefore requires the existing
                    // document to carry one; otherwise the window restarts at server time.
                    val newWindowStart: Any = if (entscheidung.keepWindow)
                        vorhanden.getTimestamp("windowStart")!!
                    else FieldValue.serverTimestamp()
                    // The whole limit document is replaced. last uses server time, while expireAt
                    // comes from limitExpireAtMs applied to the device clock.
                    tx.set(limitRef, mapOf(
                        "last" to FieldValue.serverTimestamp(),
                        "windowStart" to newWindowStart,
                        "count" to entscheidung.count,
                        "lastId" to reportId,
                        "expireAt" to Timestamp(
                            Date(limitExpireAtMs(System.currentTimeMillis()))),
                    ))
                }
            }
            // The transaction function needs a return value; null is enough because only success
            // matters.
            null
        }.await()
    } catch (e: Exception) {
        // Exceptions thrown inside the transaction may arrive wrapped, so the cause chain is
        // searched and the first IllegalStateException, the Wait or error() message, is rethrown
        // unchanged.
        generateSequence<Throwable>(e) { it.cause }.filterIsInstance<IllegalStateException>().firstOrNull()?.let { throw it }
        // A rules rejection is turned into a readable message about too many reports.
        if ((e as? FirebaseFirestoreException)?.code ==
            FirebaseFirestoreException.Code.PERMISSION_DENIED) {
            error("Meldung abgelehnt – vermutlich zu viele Meldungen in kurzer Zeit. Bitte später erneut versuchen.")
        }
        // Any other failure propagates before the image step, so no upload is tried.
        throw e
    }

    // Transaktion steht: Limit ist verbraucht. Das Bild wird direkt aus der Datei hochgeladen.
    val imageUploaded: Boolean? = imageFile?.let { file ->
        runCatching {
            // Same path as bugImage and deleteMyBugData: the uploader's uid, then the report id.
            val ref = cloud.st.reference.child("bugReports/$uid/$reportId/image.jpg")
            val meta = StorageMetadata.Builder()
                .setContentType("image/jpeg").build()
            // An upload failure yields false; the result stays null when no image was passed.
            ref.putFile(Uri.fromFile(file), meta).await()
            true
        }.getOrElse { false }
    }
    // Temp-Bild loeschen.
    imageFile?.delete()
    // imageUploaded is null without an image, otherwise true or false.
    return BugReportResult(reportId, imageUploaded)
}

// ---- Admin: schreibende Bericht-Aktionen ----

internal suspend fun setBugStatus(cloud: Cloud, reportId: String, status: String) {
    // Unknown statuses throw IllegalArgumentException before any write; update also fails when the
    // report does not exist.
    require(status in BUG_STATUSES)
    cloud.fs.collection("bugReports").document(reportId).update(
        mapOf("status" to status, "statusBy" to cloud.uid, "updatedAt" to FieldValue.serverTimestamp())
    ).await()
}

// ================= Admin: Verwaltung (nur Owner) =================

internal suspend fun listAdmins(cloud: Cloud): List<AdminGrant> {
    // Each collection is capped at 200 grants. byEmail is false here and true for the mail list,
    // which removeAdmin uses to pick the collection.
    val uids = cloud.fs.collection("admins").limit(200).get(Source.SERVER).await().documents
        .map { d -> AdminGrant(d.id, false, d.getString("label") ?: "", timestampToMillis(d.getTimestamp("addedAt"))) }
    val mails = cloud.fs.collection("adminEmails").limit(200).get(Source.SERVER).await().documents
        .map { d -> AdminGrant(d.id, true, d.getString("label") ?: "", timestampToMillis(d.getTimestamp("addedAt"))) }
    // Grants without addedAt map to 0 and sort first; sortedBy keeps ties in their loaded order.
    return (uids + mails).sortedBy { it.addedAtMs }  // hinzugefuegt = insertion order
}

/**
 * The owner check happens before the write. set overwrites an existing grant with the same key,
 * which refreshes addedAt and the label.
 */
internal suspend fun addAdmin(cloud: Cloud, target: AdminTarget, ersteller: String) {
    if (cloud.uid != "i0DniVaTPVXkXJTVobNUxa65k3M2") error("Nur der App-Owner darf Admins verwalten.")
    // The label is trimmed and cut to 100 characters.
    val daten = mapOf("label" to ersteller.trim().take(100), "addedBy" to cloud.uid,
        "addedAt" to FieldValue.serverTimestamp())
    when (target) {
        is AdminTarget.Uid -> cloud.fs.collection("admins").document(target.uid)
            .set(daten + ("uid" to target.uid)).await()
        is AdminTarget.Email -> cloud.fs.collection("adminEmails").document(target.email)
            .set(daten + ("email" to target.email)).await()
    }
}

/**
 * grant.key is the document id, a uid or an e-mail, taken from listAdmins.
 */
internal suspend fun removeAdmin(cloud: Cloud, grant: AdminGrant) {
    if (cloud.uid != "i0DniVaTPVXkXJTVobNUxa65k3M2") error("Nur der App-Owner darf Admins verwalten.")
    val col = if (grant.byEmail) "adminEmails" else "admins"
    cloud.fs.collection(col).document(grant.key).delete().await()
}

// Dok -> BugReport; Docs ohne uid oder mit unlesbaren Feldern ergeben null.
internal fun bugFrom(d: DocumentSnapshot): BugReport? = runCatching {
    // The return null inside the inline runCatching leaves bugFrom directly, and type errors from
    // the getters are caught and also yield null.
    BugReport(
        id = d.id,
        uid = d.getString("uid") ?: return null,
        email = d.getString("email") ?: "",
        text = d.getString("text") ?: "",
        appVersion = d.getString("appVersion") ?: "",
        versionCode = intField(d, "versionCode"),
        android = d.getString("android") ?: "",
        sdk = intField(d, "sdk"),
        device = d.getString("device") ?: "",
        image = d.getBoolean("image") == true,
        status = d.getString("status") ?: "open",
        statusBy = d.getString("statusBy") ?: "",
        createdAtMs = timestampToMillis(d.getTimestamp("createdAt")),
        updatedAtMs = timestampToMillis(d.getTimestamp("updatedAt")),
    )
}.getOrNull()

/**
 * The limit applies before sorting, so with more than 100 reports the result is whichever 100 the
 * server returns, sorted newest first only afterwards.
 */
internal suspend fun myBugReports(cloud: Cloud): List<BugReport> {
    // Nur ==-Filter; Sortierung nach dem Laden.
    val snap = cloud.fs.collection("bugReports")
        .whereEqualTo("uid", cloud.uid).limit(100)
        .get(Source.SERVER).await()
    return snap.documents.mapNotNull(::bugFrom).sortedByDescending { it.createdAtMs }
}

// Bis zu 500 Berichte, neueste zuerst.
// Laedt AUSSCHLIESSLICH via SERVER.
internal suspend fun adminBugReports(cloud: Cloud): List<BugReport> {
    // Ordering by createdAt means Firestore returns only reports that have that field.
    val snap = cloud.fs.collection("bugReports")
        .orderBy("createdAt", Query.Direction.DESCENDING).limit(500)
        .get(Source.SERVER).await()
    return snap.documents.mapNotNull(::bugFrom)
}

// Laedt das Bild EINES Berichts; nie geloggt, nie gecacht.
internal suspend fun bugImage(cloud: Cloud, rep: BugReport): ByteArray =
    cloud.st.reference.child("bugReports/${rep.uid}/${rep.id}/image.jpg").getBytes(1_572_865L).await()

// Kopiert ein gewaehltes Bild in den App-Cache und komprimiert es. Wirft mit UI-tauglicher
// Meldung bei unlesbarem Bild / nicht unter das Limit zu druecken.
internal fun prepareBugImage(ctx: Context, uri: Uri, id: String): File {
    // Both file names derive from id, so calls with the same id share these cache files.
    val raw = File(ctx.cacheDir, "bug_raw_$id")
    val out = File(ctx.cacheDir, "bug_$id.jpg")
    try {
        copyUriTo(ctx, uri, raw)
        // compress returns null for an unreadable image; otherwise its result reports the size in
        // after.
        val kompri = PhotoCompress.compress(raw, out)
            ?: error("Das Bild konnte nicht gelesen werden. Bitte ein anderes wählen.")
        // Example: a first pass of 2,000,000 bytes triggers a second, in-place pass with tighter
        // parameters, and a null there rejects the image.
        if (kompri.after > 1_572_864L &&
            PhotoCompress.compress(out, out, 1200, 70) == null
        ) error("Bild zu groß.")
        val groesse = out.length()
        // The file size on disk decides: an empty file, or one of 1_572_864 bytes or more, is
        // rejected.
        if (1L > groesse || groesse >= 1_572_864L)
            error("Bild zu groß (max. 1,5 MB nach Verkleinerung).")
        return out
    } finally {
        // Only the raw copy is always removed; out stays in the cache for the caller even when an
        // error was thrown.
        raw.delete()
    }
}

// Nutzer loescht ALLE eigenen Meldungen samt zugehoerigen Bildern. Danach wird das eigene
// bugLimits-Dok entfernt, sofern limitDeletable es zulaesst; Fehler dabei werden ignoriert.
internal suspend fun deleteMyBugData(cloud: Cloud): Int {
    val uid = cloud.uid
    var geloescht = 0
    // Each pass deletes what it found, so re-querying the first 100 walks through every report
    // until the query comes back empty.
    while (true) {
        val docs = cloud.fs.collection("bugReports")
            .whereEqualTo("uid", uid).limit(100).get(Source.SERVER).await().documents
        if (docs.isEmpty()) break
        for (d in docs) {
            // A missing image object is tolerated. Any other storage error aborts the whole
            // function, leaving the reports deleted so far gone and the rest in place.
            if (d.getBoolean("image") == true) {
                runCatching {
                    cloud.st.reference.child("bugReports/$uid/${d.id}/image.jpg").delete().await()
                }.getOrElse { e ->
                    if (e !is StorageException ||
                        e.errorCode != StorageException.ERROR_OBJECT_NOT_FOUND
                    ) throw e
                }
            }
            // The document goes only after its image, so an aborted image delete keeps the report
            // for a later retry.
            d.reference.delete().await()
            geloescht += 1
        }
    }
    // A failed read skips the limit cleanup instead of failing the call.
    val limit = runCatching {
        cloud.fs.collection("bugLimits").document(uid).get(Source.SERVER).await()
    }.getOrNull()
    if (limit != null && limit.exists() &&
        limitDeletable(
            timestampToMillis(limit.getTimestamp("last")),
            timestampToMillis(limit.getTimestamp("windowStart")),
            System.currentTimeMillis(),
        )
    ) {
        // A failed delete is ignored; the report count is still returned.
        runCatching { limit.reference.delete().await() }
    }
    // Counts deleted report documents only, not images or the limit document.
    return geloescht
}
