package de.ixmelix.eier

import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.tasks.await

class Cloud(private val db: Db) {

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        val u = auth.currentUser!!
        val email = u.email!!
        // Firebase rejects a password change without a recent sign-in, so the old password is
        // verified first.
        u.reauthenticate(EmailAuthProvider.getCredential(email, oldPassword)).await()
        u.updatePassword(newPassword).await()
    }

    /** Register a new hof with its first stall. Returns the code. */
    suspend fun createHof(name: String): String {
        require(name.trim().length in 1..100) { "Hofname: 1 bis 100 Zeichen" }
        val uid = this.uid
        var code = ""
        // Up to five attempts; the transaction reports whether the candidate code is already taken.
        for (attempt in 1..5) {
            val candidate = generateHofCode()
            // Check and set happen in one transaction, so two concurrent creators cannot both
            // claim the same code.
            val taken = fs.runTransaction { tx ->
                if (tx.get(hofDoc(candidate)).exists()) true else {
                    tx.set(hofDoc(candidate), mapOf("name" to name, "admins" to listOf(uid)))
                    false
                }
            }.await()
            if (!taken) {
                code = candidate
                break
            }
        }
        // Empty only when all five candidates were taken.
        check(code.isNotEmpty()) { "Kein freier Hofcode gefunden. Bitte erneut versuchen." }
        linkUser(code)
        db.putPlace(Place(code, "hof", name, admin = true, archived = false))
        addStall(code, "Stall 1")
        return code
    }

    suspend fun decideAdmission(request: AdmissionRequest, accept: Boolean) {
        check(verified)
        val hof = hofDoc(request.code)
        val reqDoc = hof.collection("joinRequests").document(request.uid)
        fs.runTransaction { tx ->
            if (accept) {
                tx.update(hof, "members", FieldValue.arrayUnion(request.uid))
            }
            // The request is removed whether accepted or declined; one transaction keeps
            // membership and removal together.
            tx.delete(reqDoc)
            Unit
        }.await()
    }

}
