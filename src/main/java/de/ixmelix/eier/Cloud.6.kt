package de.ixmelix.eier

import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await

class Cloud(private val db: Db) {

    suspend fun putStall(p: Place) {
        hofDoc(p.parent).collection("stalls").document(p.id).set(mapOf("name" to p.name, "deleted" to p.deleted, "updatedAt" to p.updatedAt)).await()
        db.putPlace(p.copy(deleted = false))
    }

    /** Holt die Hof-Liste des Nutzers (users/{uid}.hoefe) neu vom Server, nimmt lokale Höfe heraus,
     *  die dort nicht mehr stehen, und zieht für jeden Hof der Liste Daten und Ställe nach. */
    suspend fun refreshHoefe() {
        // If reading the user document fails, the exception propagates before anything local is
        // removed, so the local list stays as it was.
        val snap = fs.collection("users").document(uid).get().await()
        // A missing or non-list "hoefe" field counts as empty, which removes every local Hof
        // except LOCAL.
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
                // Entries of members that are not equal to uid never match, including non-string
                // values.
                if (uid in members) {
                    // The name falls back to the code, and admin is true only when owner equals
                    // uid.
                    db.putPlace(Place(hofCode, "hof", doc.getString("name") ?: hofCode, deleted = false,
                            admin = doc.getString("owner") == uid))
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
        // Both checks throw before any network call is made.
        check(verified)
        require(validHofCode(hofCode))
        val q = hofDoc(hofCode).collection("joinRequests")
                .whereEqualTo("status", "pending").limit(50L)
        val (snap, fromCache) = try {
            q.get(Source.SERVER).await() to false
        } catch (e: Exception) {
            // Errors that admissionCacheAllowed rejects are rethrown unchanged. A failing cache
            // read also propagates.
            if (!admissionCacheAllowed(e)) throw e
            q.get(Source.CACHE).await() to true
        }
        // clientseitig sortieren; die Liste aus dem Cache bleibt unsortiert
        val mapped = snap.documents.mapNotNull { AdmissionRequest.from(hofCode, it.data, it.id) }
        return if (fromCache) AdmissionLoad(mapped, true)
        else AdmissionLoad(mapped.sortedBy { it.createdAt }, false)
    }

    /** Namen des Hofs ändern. */
    suspend fun renameHof(hofCode: String, name: String) {
        // Firestore's update fails on a missing document, so the local rename only happens after
        // the server accepted it.
        hofDoc(hofCode).update("name", name).await()
        // lokalen Eintrag nachziehen
        db.hoefe().firstOrNull { it.id == hofCode }?.let { db.putPlace(it.copy(name = name)) }
    }

    // --- Verifizierung ---------------------------------------------------------------------
    /** Bestätigungslink erneut senden, auf Deutsch. */
    suspend fun sendVerification() {
        // The language code stays set on the auth instance for later auth emails too.
        auth.setLanguageCode("de")
        auth.currentUser!!.sendEmailVerification().await()
    }

    /** Lädt den Nutzer neu. Ist die Mail bestätigt, wird der Token erneuert und die Hof-Liste
     *  nachgezogen. Liefert, ob die Mail bestätigt ist. */
    suspend fun reloadVerified(): Boolean {
        val user = auth.currentUser ?: return false
        user.reload().await()
        // This re-reads currentUser so the verified flag reflects the reload.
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

}
