// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), NOT the real library.
// Plain e-mail/password accounts held in memory, one account list per project id, shared by every
// FirebaseApp of that project in this process; each FirebaseAuth (one per FirebaseApp) keeps its own
// signed-in user. Only the members the app calls. Tasks are real play-services Tasks, completed before
// they are returned; failures are FirebaseAuthException with the real error codes (ERROR_INVALID_EMAIL,
// ERROR_WEAK_PASSWORD (< 6 characters), ERROR_EMAIL_ALREADY_IN_USE, ERROR_USER_NOT_FOUND,
// ERROR_WRONG_PASSWORD, ERROR_USER_MISMATCH). No mail is sent: verification and reset mails are only
// noted in [FirebaseAuth.sentMails]; a test marks an address as confirmed with
// [FirebaseAuth.verifyEmailForTests], seen by the user after reload(). resetForTests() forgets all accounts.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.IdentityHashMap

private inline fun <T> task(block: () -> T): Task<T> =
    try { Tasks.forResult(block()) } catch (e: Exception) { Tasks.forException(e) }

private inline fun done(block: () -> Unit): Task<Void> =
    try { block(); Tasks.forResult<Void>(null) } catch (e: Exception) { Tasks.forException(e) }

private fun fail(code: String, message: String): Nothing = throw FirebaseAuthException(code, message)

internal class Account(val uid: String, val email: String, var password: String, var verified: Boolean = false)

class FirebaseAuth private constructor(private val accounts: MutableMap<String, Account>) {
    var currentUser: FirebaseUser? = null
        private set

    /** Language of the mails; none are sent here. */
    fun setLanguageCode(languageCode: String) {}

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        val key = checkEmail(email)
        checkPassword(password)
        val account = synchronized(accounts) {
            if (key in accounts) fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            Account(newUid(), email, password).also { accounts[key] = it }
        }
        signedIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        val account = account(checkEmail(email))
        if (account.password != password) fail("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        signedIn(account)
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = done {
        account(checkEmail(email))
        sentMails += "reset:$email"
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(account: Account): AuthResult {
        val user = FirebaseUser(this, account)
        currentUser = user
        return object : AuthResult { override val user = user }
    }

    internal fun account(key: String): Account = synchronized(accounts) { accounts[key] }
        ?: fail("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")

    internal fun remove(account: Account) {
        synchronized(accounts) { accounts.remove(account.email.lowercase(), account) }
        if (currentUser?.account === account) currentUser = null
    }

    companion object {
        private val projects = HashMap<String, MutableMap<String, Account>>()
        private val instances = IdentityHashMap<FirebaseApp, FirebaseAuth>()
        private val random = SecureRandom()

        /** Mails the app asked for, as "verify:<address>" or "reset:<address>". */
        @JvmStatic val sentMails: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

        @JvmStatic fun getInstance(app: FirebaseApp): FirebaseAuth = synchronized(instances) {
            instances.getOrPut(app) { FirebaseAuth(projects.getOrPut(app.options.projectId ?: app.name) { HashMap() }) }
        }

        /** Marks [email] as confirmed in every project, as the link in the verification mail would. */
        @JvmStatic fun verifyEmailForTests(email: String) = synchronized(instances) {
            projects.values.forEach { synchronized(it) { it[email.trim().lowercase()]?.verified = true } }
        }

        @JvmStatic fun resetForTests() = synchronized(instances) {
            projects.values.forEach { synchronized(it) { it.clear() } }
            instances.values.forEach { it.signOut() }
            sentMails.clear()
        }

        internal fun checkEmail(email: String): String {
            val e = email.trim()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)) fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
            return e.lowercase()
        }

        internal fun checkPassword(password: String) {
            if (password.length < 6) fail("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        }

        private fun newUid(): String {
            val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            return (1..28).map { chars[random.nextInt(chars.length)] }.joinToString("")
        }
    }
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, internal val account: Account) {
    val uid: String get() = account.uid
    val email: String? get() = account.email

    /** As of the last sign-in or reload(). */
    var isEmailVerified: Boolean = account.verified
        private set

    fun reload(): Task<Void> = done { isEmailVerified = auth.account(account.email.lowercase()).verified }

    fun sendEmailVerification(): Task<Void> = done { FirebaseAuth.sentMails += "verify:${account.email}" }

    fun reauthenticate(credential: AuthCredential): Task<Void> = done {
        if (credential.email.trim().lowercase() != account.email.lowercase())
            fail("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.")
        if (auth.account(account.email.lowercase()).password != credential.password)
            fail("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
    }

    fun updatePassword(password: String): Task<Void> = done {
        FirebaseAuth.checkPassword(password)
        account.password = password
    }

    fun delete(): Task<Void> = done { auth.remove(account) }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = task { GetTokenResult("stand-in-token.${account.uid}") }
}

interface AuthResult {
    val user: FirebaseUser?
}

class GetTokenResult internal constructor(val token: String?)

open class AuthCredential internal constructor(internal val email: String, internal val password: String)

object EmailAuthProvider {
    @JvmStatic fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password)
}

class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)
