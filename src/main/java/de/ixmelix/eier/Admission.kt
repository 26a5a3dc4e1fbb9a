/*
 * Turns Firestore failures and request status strings into German texts for users, and creates and
 * checks Hof codes. New codes have eight characters from NEW_HOF_CODE_ALPHABET, and validation
 * also accepts six-character legacy codes.
 */
package de.ixmelix.eier

import com.google.firebase.firestore.FirebaseFirestoreException
import java.security.SecureRandom
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 * These 32 symbols give 32^8 = 2^40 possible eight-character codes.
 */
const val NEW_HOF_CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

/**
 * Errors that are not a FirebaseFirestoreException give a null code and fall to the else branch,
 * which shows the error's own message or a generic text.
 */
fun admissionError(error: Throwable): String =
    when ((error as? FirebaseFirestoreException)?.code) {
        FirebaseFirestoreException.Code.PERMISSION_DENIED ->
            "Code ungültig, keine Berechtigung oder neue Aufnahme auf dem Server noch nicht verfügbar. Kein Hofzugriff erteilt."

        FirebaseFirestoreException.Code.UNAVAILABLE,
        FirebaseFirestoreException.Code.DEADLINE_EXCEEDED ->
            "Anfragen und Freigaben benötigen eine Internetverbindung. Bitte später neu laden."

        else -> error.message ?: "Aufnahme konnte nicht abgeschlossen werden. Bitte neu laden."
    }

/**
 * Any status outside the four known values maps to Unbekannt, including a known value in a
 * different case.
 */
fun admissionStatus(status: String): String =
    when (status) {
        "pending" -> "Wartet auf Freigabe"
        "approved" -> "Freigegeben"
        "rejected" -> "Abgelehnt"
        "cancelled" -> "Zurückgezogen"
        else -> "Unbekannt"
    }

fun generateHofCode(random: Random = SecureRandom()): String =
    (1..8)
        .map {
            NEW_HOF_CODE_ALPHABET[random.nextInt(NEW_HOF_CODE_ALPHABET.length)]
        }
        .joinToString("")

/**
 * Both patterns match whole strings and are case-sensitive, so input should go through
 * normalizeHofCode first: " abc123 " fails, but "ABC123" passes the legacy check.
 */
fun validHofCode(value: String): Boolean =
    legacyHofCode(value) || newHofCode(value)

fun normalizeHofCode(value: String): String =
    value.trim().uppercase(Locale.ROOT)

// Same character set as NEW_HOF_CODE_ALPHABET (no I, O, 0, 1).
fun newHofCode(value: String): Boolean =
    Pattern.compile("[A-HJ-NP-Z2-9]{8}").matcher(value).matches()

fun legacyHofCode(value: String): Boolean =
    Pattern.compile("[A-Z0-9]{6}").matcher(value).matches()
