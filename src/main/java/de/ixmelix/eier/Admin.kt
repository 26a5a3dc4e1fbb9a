/*
 * Pure helpers for bug reports and admin statistics: they validate and format reports, rate-limit
 * submissions, create report IDs, parse admin targets and aggregate per-user presence figures. For
 * rate limiting, nextLimit turns the stored LimitState into a decision, while limitExpireAtMs and
 * limitDeletable set how long that stored document lives. presenceInfo produces one user's clamped
 * counts, and computeStats sums many such records into AdminStats. No function keeps mutable
 * state, so the functions can be called in any order.
 */
package de.ixmelix.eier

import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/** Status-Reihenfolge der Fehlermeldungen. */
val BUG_STATUSES = listOf("open", "in_progress", "done")

/**
 * Any status outside BUG_STATUSES maps to "Unbekannt" rather than failing.
 */
fun bugStatusLabel(s: String): String =
    when (s) { "in_progress" -> "In Arbeit"; "done" -> "Erledigt"; "open" -> "Offen"; else -> "Unbekannt" }

/** Fehlertext der Eingabe prüfen; null, wenn der Text gültig ist. */
fun bugTextError(t: String): String? =
    if (t.trim().length < 5) "Bitte beschreibe das Problem (mindestens 5 Zeichen)."
    else if (t.length > 4000) "Höchstens 4000 Zeichen."
    else null

/** Zeitstempel der Fehlermeldung als `dd.MM.yyyy HH:mm`; „–“, wenn kein Zeitpunkt vorliegt. */
private val BUG_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.GERMAN)
/**
 * Zero or negative means no timestamp, so 0 prints the dash instead of 01.01.1970 00:00.
 */
fun bugWhen(ms: Long, zone: ZoneId = ZoneId.systemDefault()): String =
    if (ms <= 0) "–"
    else BUG_TIME.format(Instant.ofEpochMilli(ms).atZone(zone))

/** Fehlermeldung als Klartext. */
fun bugReportText(r: BugReport, zone: ZoneId = ZoneId.systemDefault()): String =
    buildString {
        appendLine("Eifrig – Fehlermeldung ${r.id}")
        appendLine("Status: ${bugStatusLabel(r.status)}")
        // The zone id is printed beside the time because the same instant formats differently per
        // zone.
        appendLine("Gemeldet: ${bugWhen(r.createdAtMs, zone)} (${zone.id})")
        appendLine("App: ${r.appVersion} (Code ${r.versionCode})")
        appendLine("Android: ${r.android} (SDK ${r.sdk})")
        appendLine("Gerät: ${r.device}")
        // A blank address is replaced by a placeholder, while the UID always appears.
        appendLine("Melder: ${r.email.ifBlank { "keine E-Mail mitgesendet" }} (UID ${r.uid})")
        appendLine("Bild: " + if (r.image) "ja (im Admin-Bereich ansehen)" else "nein")
        appendLine()
        // The body follows an empty line and is trimmed so stray whitespace does not pad the
        // report.
        append(r.text.trim())
    }

private const val LP_INTERVAL_MS: Long = 30_000
private const val LP_DAILY_MAX = 10
/**
 * 86,400,000 ms, shared by the daily window, the deletion check, expiry and the statistics
 * windows.
 */
private const val LP_DAY_MS: Long = 24 * 60 * 60 * 1000

/** Löschbarkeit eines Limit-Dokuments: erst wenn beide Stempel älter als 24 h plus eine Minute sind. */
fun limitDeletable(lastMs: Long, windowStartMs: Long, nowMs: Long): Boolean =
    nowMs > lastMs + LP_DAY_MS + 60_000 && nowMs > windowStartMs + LP_DAY_MS + 60_000

/** expiresAt für das Limit-Dokument: drei Tage nach nowMs. */
fun limitExpireAtMs(nowMs: Long): Long = nowMs + 3 * LP_DAY_MS

/** Zufällige 24-stellige [A-Za-z0-9]-ID. */
private val LP_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
/**
 * Each of the 24 characters is drawn independently from the 62 symbols; passing a seeded Random
 * gives repeatable IDs.
 */
fun newReportId(rng: Random = SecureRandom()): String =
    (1..24).map { LP_ALPHABET[rng.nextInt(LP_ALPHABET.length)] }.joinToString("")

/**
 * Höchstens eine Meldung pro 30 Sekunden und 10 Meldungen pro 24-h-Fenster. Liefert entweder
 * den nächsten Fensterstatus + neue Zählung oder eine Wartemeldung.
 */
fun nextLimit(current: LimitState?, nowMs: Long): LimitDecision =
    when {
        // Without stored state, the first report opens a fresh window with count 1.
        current == null -> LimitDecision.Next(keepWindow = false, count = 1)
        // This check runs before the daily one and is inclusive, so a report at exactly lastMs +
        // 30,000 still has to wait.
        nowMs <= current.lastMs + LP_INTERVAL_MS ->
            LimitDecision.Wait("Bitte etwa 30 Sekunden bis zur nächsten Meldung warten.")
        // Inside the window, count 9 becomes Next(keepWindow = true, 10) and count 10 waits; once
        // the window has passed, the else branch restarts at 1.
        nowMs < current.windowStartMs + LP_DAY_MS -> {
            if (current.count >= LP_DAILY_MAX)
                LimitDecision.Wait("Höchstens $LP_DAILY_MAX Meldungen pro Tag. Bitte morgen erneut versuchen.")
            else
                LimitDecision.Next(keepWindow = true, count = current.count + 1)
        }
        else -> LimitDecision.Next(keepWindow = false, count = 1)
    }

/**
 * Returns null for any invalid input; text containing '@' is only ever tried as an email, never as
 * a UID.
 */
fun parseAdminTarget(input: String): AdminTarget? {
    val value = input.trim()
    if (value.contains('@')) {
        // Root-locale lowercasing makes differently cased addresses one target, independent of the
        // device language.
        val email = value.lowercase(Locale.ROOT)
        // Caps the length at 320 and requires a dot after the '@', with no slashes or spaces.
        return if (email.length <= 320 && EMAIL_RE.matcher(email).matches()) {
            AdminTarget.Email(email)
        } else {
            null
        }
    }
    // UIDs need 6 to 128 characters from letters, digits, '_' and '-', and must differ from the
    // excluded UID.
    return if (UID_RE.matcher(value).matches() && value != DISCOVERABLE_ADMIN_UID) {
        AdminTarget.Uid(value)
    } else {
        null
    }
}

/** Kennzahlen aus den Presence-Datensätzen; Versionen absteigend nach höchstem Versionscode. */
fun computeStats(
    recs: List<PresenceRec>,
    nowMs: Long,
    includeAdmins: Boolean = false,
): AdminStats {
    // Both windows are inclusive, so activity exactly seven days old still counts.
    val since7 = nowMs - LP_DAY_MS * 7
    val since30 = nowMs - LP_DAY_MS * 30
    val active7 = recs.filter { it.lastActiveMs >= since7 }
    val active30 = recs.filter { it.lastActiveMs >= since30 }
    // Versions are ordered by the highest versionCode reported under each name; groups are never
    // empty, so maxOf cannot throw.
    val versions = recs.groupBy { it.appVersion }
        .map { (v, list) -> Pair(v, list.size) }
        .sortedByDescending { v -> recs.filter { it.appVersion == v.first }.maxOf { it.versionCode } }
    // Active-stand and entry sums include only users active in the matching window.
    return AdminStats(
        users = recs.size,
        active7 = active7.size,
        active30 = active30.size,
        new7 = recs.count { it.firstSeenMs >= since7 },
        hofs = recs.sumOf { it.ownedHofs },
        activeHofs7 = active7.sumOf { it.activeHofs7 },
        activeHofs30 = active30.sumOf { it.activeHofs30 },
        entries7 = active7.sumOf { it.entries7 },
        entries30 = active30.sumOf { it.entries30 },
        versions = versions,
        truncated = includeAdmins,
    )
}

/** Presence-Daten mit Zählungen der letzten 7/30 Tage, auf gültige Bereiche begrenzt. */
fun presenceInfo(
    appVersion: String,
    appVersionCode: Int,
    devices: Int,
    ownedHofCount: Int,
    ownedEntryDates: Map<String, List<LocalDate>>,
    today: LocalDate = LocalDate.now(),
): PresenceInfo {
    // minusDays(6) and minusDays(29) give windows of 7 and 30 days that include today.
    val from7 = today.minusDays(6)
    val from30 = today.minusDays(29)
    // Dates after today are ignored.
    fun entryCount(from: LocalDate) =
        ownedEntryDates.values.sumOf { hof -> hof.count { !it.isBefore(from) && !it.isAfter(today) } }
    fun activeStandCount(from: LocalDate) =
        ownedEntryDates.values.count { hof -> hof.any { !it.isBefore(from) && !it.isAfter(today) } }
    val standCount = ownedEntryDates.size.coerceAtMost(100)
    // Version auf Buchstaben, Ziffern und „.+-“ sowie 20 Zeichen begrenzen; leer wird „?“.
    val safeVersion = appVersion.filter { it.isLetterOrDigit() || it in ".+-" }
        .take(20)
        .ifEmpty { "?" }
    val entries7 = entryCount(from7)
    val entries30 = entryCount(from30)
    // The clamping keeps the figures consistent, with hofs ≥ ownedHofs and activeHofs30 ≥
    // activeHofs7; for example, 150,000 entries7 becomes 100,000 and raises entries30 to at least
    // 100,000.
    return PresenceInfo(
        appVersion = safeVersion,
        versionCode = appVersionCode.coerceIn(1, 1_000_000),
        sdk = devices.coerceIn(1, 1_000),
        hofs = ownedHofCount.coerceIn(standCount, 100),
        ownedHofs = standCount,
        activeHofs7 = activeStandCount(from7).coerceIn(0, standCount),
        activeHofs30 = activeStandCount(from30).coerceIn(activeStandCount(from7).coerceAtMost(standCount), standCount),
        entries7 = entries7.coerceIn(0, 100_000),
        entries30 = entries30.coerceIn(entries7.coerceIn(0, 100_000), 1_000_000),
    )
}

private val EMAIL_RE = Pattern.compile("[^@/ ]+@[^@/ ]+[.][^@/ ]+")
private val UID_RE = Pattern.compile("[A-Za-z0-9_-]{6,128}")
// Diese UID wird nie als Ziel akzeptiert.
private const val DISCOVERABLE_ADMIN_UID = "i0DniVaTPVXkXJTVobNUxa65k3M2"
