/*
 * Models one maintenance booking for a stall, with a display title, a derived reminder day and
 * validation. The reminder logic elsewhere uses reminderDate, reminderFingerprint and error
 * together to decide whether a reminder is due and whether it was already sent.
 */
package de.ixmelix.eier

import java.time.LocalDate

/** Instandhaltungsereignis aus der maintenance-Entität. */
data class Maintenance(
    val id: String = newId(),
    val date: LocalDate = LocalDate.now(),
    val stall: String = "",
    val kind: String = "battery",
    val label: String = "",
    val note: String = "",
    val expiry: LocalDate? = null,
    val remind: Boolean = false,
    val leadDays: Int = 2,
    val user: String = "",
    val updatedAt: Long = 0L,
    val recordedAt: Long = System.currentTimeMillis(),
) {
    /**
     * The battery and data kinds get fixed texts, and every other kind, including custom, shows
     * the user's label.
     */
    val title: String
        get() = when (kind) {
            "battery" -> BATTERY_EVENT
            "data" -> DATA_EVENT
            else -> label
        }

    /** Erinnerungstag, frühestens am Buchungstag; null ohne Ablaufdatum. */
    fun reminderDate(): LocalDate? = expiry?.let {
        // Clamps to the booking day. For example, booked on day 10 with expiry on day 11 and a
        // lead of 2 gives day 9, which becomes day 10.
        maxOf(date, it.minusDays(leadDays.toLong()))
    }

    /**
     * Covers the fields that decide when and whether a reminder fires, so changing any of them no
     * longer matches a stored fingerprint. Editing the label or note keeps it.
     */
    fun reminderFingerprint(): String =
        "$date|$expiry|$leadDays|$stall|$kind|$remind"

    /**
     * Rules are checked in order and only the first failing message is returned. A null result
     * means the record is valid.
     */
    fun error(today: LocalDate = LocalDate.now()): String? = when {
        stall.isBlank() -> "Bitte einen Stall wählen."
        kind !in listOf("battery", "data", "custom") -> "Wartungsart prüfen."
        kind == "custom" && label.isBlank() -> "Bitte eine Bezeichnung eingeben."
        label.length > 200 || note.length > 4000 ->
            "Bezeichnung maximal 200, Notiz maximal 4000 Zeichen."

        date.isAfter(today) -> "Nur tatsächlich erfolgte Wartung/Buchung erfassen."
        leadDays !in 0..MAX_REMINDER_DAYS ->
            "Vorlauf muss eine ganze Anzahl von 0 bis $MAX_REMINDER_DAYS Tagen sein."

        // Only data bookings need an expiry, and an expiry on the booking day itself passes.
        kind == "data" && (expiry == null || expiry < date) ->
            "Ablaufdatum muss am oder nach dem Buchungsdatum liegen."

        else -> null
    }
}
