package de.ixmelix.eier

import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await

/** Firebase-Anbindung (Auth, Firestore, Storage). */
class Cloud(private val db: Db) {

    suspend fun deleteAccount(pw: String) {
        val u = auth.currentUser ?: error("Nicht angemeldet")
        val email = u.email!!
        // Reauthenticating first means a wrong password throws before anything is deleted. The
        // final u.delete() can also require a recent login.
        u.reauthenticate(EmailAuthProvider.getCredential(email, pw)).await()
        val uid = u.uid
        // A failure here is ignored unless verified is set.
        runCatching { deleteMyBugData() }.onFailure { if (verified) throw it }

        // Höfe aus dem Profil zuerst, danach die lokal bekannten (ohne den lokalen Platzhalter).
        val remoteHofIds = runCatching {
            fs.collection("users").document(uid).get().await().get("hoefe") as? List<*>
        }.getOrNull()?.filterIsInstance<String>() ?: emptyList()
        val allHofIds = (remoteHofIds + db.hoefe().map { it.id }.filter { it != "LOCAL" }).distinct()

        allHofIds.forEach { hofId ->
            val doc = runCatching { hofDoc(hofId).get().await() }.getOrNull()
            if (doc == null || !doc.exists()) return@forEach
            val members = (doc.get("members") as? List<*>)?.filterIsInstance<String>() ?: emptyList()
            val rest = members - uid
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
                // Unlike the subcollection deletes, a failure here propagates and stops before the
                // account is deleted.
                hofDoc(hofId).delete().await()
            } else {
                val updates = mutableMapOf<String, Any>("members" to FieldValue.arrayRemove(uid))
                // Ownership passes to the first remaining member. For example, with members [A, B,
                // C] and A leaving as owner, B becomes owner.
                if (doc.getString("owner") == uid) updates["owner"] = rest.first()
                hofDoc(hofId).update(updates).await()
            }
            db.removeHofLocal(hofId)
        }

        // Offene Beitrittsanfragen zurückziehen, in Blöcken, bis keine mehr übrig sind.
        runCatching {
            while (true) {
                // Reading from the server avoids cached join requests that were already deleted.
                // Each pass deletes what it read, so the loop ends when the server returns none.
                val mine = fs.collection("users").document(uid).collection("joinRequests").limit(50).get(Source.SERVER).await()
                if (mine.isEmpty) break
                mine.documents.forEach { jr ->
                    val code = jr.getString("code")
                    if (code != null && validHofCode(code)) {
                        hofDoc(code).collection("joinRequests").document(uid).delete().await()
                    }
                    jr.reference.delete().await()
                }
            }
        }

        runCatching { fs.collection("users").document(uid).delete().await() }
        runCatching { fs.collection("presence").document(uid).delete().await() }
        // The auth user is deleted last so the Firestore deletes above still run as this user.
        u.delete().await()
    }

}
