/*
 * Stores maintenance bookings as JSON in Rec entries of kind "maintenance" and decides when
 * reminders are due. Rec.maintenance reads a record back, Db.maintenance lists a hof's bookings,
 * and saveMaintenance validates, checks ownership and writes. maintenanceDue combines the
 * settings, the record's validity and the reminder day. shouldNotifyMaintenance adds an hour
 * window and a fingerprint comparison so each reminder state notifies once. currentTopups picks
 * the latest data booking per stall.
 */
@file:JvmName("MaintenanceKt")

package de.ixmelix.eier

import org.json.JSONObject

import java.time.LocalDate

const val BATTERY_EVENT = "Batterien der Hühnerklappe gewechselt"

const val DATA_EVENT = "Datenvolumen der Stallkamera gebucht"

const val MAINTENANCE_KIND = "maintenance"

/** Begrenzter Erinnerungsvorlauf bis zehn Jahre vor dem Ablauf. */
const val MAX_REMINDER_DAYS = 3650

const val CUSTOM_EVENT = "Andere Wartung"

/**
 * Any parse failure, such as a missing or malformed date, yields null, so callers skip that
 * record. Blank or literal "null" expiry text means no expiry, matching how json writes it. A
 * missing leadDays falls back to 2, and a missing recordedAt falls back to updatedAt.
 */
fun Rec.maintenance(): Maintenance? = runCatching {
    val o = j
    Maintenance(
        id = id,
        date = LocalDate.parse(o.getString("date")),
        stall = o.optString("stall"),
        kind = o.optString("kind"),
        label = o.optString("label"),
        note = o.optString("note"),
        expiry = o.optString("expiry").takeIf { !it.isBlank() && it != "null" }
            ?.let(LocalDate::parse),
        remind = o.optBoolean("remind"),
        leadDays = o.optInt("leadDays", 2),
        user = o.optString("user"),
        updatedAt = updatedAt,
        recordedAt = o.optLong("recordedAt", updatedAt),
    )
}.getOrNull()

/**
 * A null stall keeps all stalls. Sorting puts the newest booking date first, with ties broken by
 * recordedAt and then id.
 */
fun Db.maintenance(hof: String, stall: String? = null): List<Maintenance> =
    recs(hof, MAINTENANCE_KIND)
        .mapNotNull { it.maintenance() }
        .filter { stall == null || it.stall == stall }
        .sortedWith(
            compareByDescending(Maintenance::date)
                .thenByDescending(Maintenance::recordedAt)
                .thenByDescending(Maintenance::id),
        )

/**
 * Bookings dated after today are ignored. Each stall group is non-empty, so maxWith always finds
 * its latest booking by date, then recordedAt, then id.
 */
fun currentTopups(items: List<Maintenance>, today: LocalDate): List<Maintenance> =
    items.filter { it.kind == "data" && !it.date.isAfter(today) }
        .groupBy(Maintenance::stall)
        .map { (_, records) ->
            records.maxWith(
                compareBy(Maintenance::date)
                    .thenBy(Maintenance::recordedAt)
                    .thenBy(Maintenance::id),
            )
        }

/**
 * Uses the same upper bound that error checks for leadDays.
 */
fun reminderLead(text: String): Int? = eggInteger(text, MAX_REMINDER_DAYS)

/**
 * Fires only from hour 7 to 20 inclusive. A null lastFingerprint never matches, so the first due
 * check notifies.
 */
fun shouldNotifyMaintenance(
    item: Maintenance,
    today: LocalDate,
    lastFingerprint: String?,
    notificationsGranted: Boolean,
    remindersEnabled: Boolean,
    hour: Int,
): Boolean = hour in 7..20 &&
    maintenanceDue(item, today, notificationsGranted, remindersEnabled) &&
    lastFingerprint != item.reminderFingerprint()

/**
 * No expiry makes reminderDate null, which compares unequal to true. With expiry on day 20 and a
 * lead of 2, the booking is due from day 18 onward, also after expiry.
 */
fun maintenanceDue(
    item: Maintenance,
    today: LocalDate,
    notificationsGranted: Boolean = true,
    remindersEnabled: Boolean = true,
): Boolean = notificationsGranted && remindersEnabled &&
    item.kind == "data" && item.remind &&
    item.error(today) == null &&
    item.reminderDate()?.let { today >= it } == true

fun Db.saveMaintenance(
    hof: String,
    item: Maintenance,
    deleted: Boolean = false,
    today: LocalDate = LocalDate.now(),
) {
    // Deleting skips the content and stall checks, but the ownership check below still runs.
    if (!deleted) {
        // Validation messages surface as IllegalArgumentException.
        item.error(today)?.let { throw IllegalArgumentException(it) }
        if (stalls(hof).none { it.id == item.stall })
            throw IllegalArgumentException("Stall ist in diesem Hof nicht mehr vorhanden.")
    }
    // The lookup is by id alone, so an id already held by another hof or kind is rejected rather
    // than overwritten.
    val existing = recsRaw("WHERE id=?", arrayOf(item.id)).firstOrNull()
    if (existing != null && (existing.hof != hof || existing.kind != MAINTENANCE_KIND))
        throw IllegalArgumentException("Eintrag gehört nicht zu diesem Hof.")
    // recordedAt is kept from the readable stored record, so edits keep the first recording time.
    putRec(
        Rec(
            item.id,
            hof,
            MAINTENANCE_KIND,
            item.copy(
                recordedAt = existing?.maintenance()?.recordedAt ?: item.recordedAt,
            ).json().toString(),
            deleted = deleted,
        ),
    )
}

/**
 * id and updatedAt are left out because Rec carries them.
 */
fun Maintenance.json(): JSONObject = JSONObject()
    .put("date", date.toString())
    .put("stall", stall)
    .put("kind", kind)
    .put("label", label)
    .put("note", note)
    .put("expiry", expiry?.toString() ?: JSONObject.NULL)
    .put("remind", remind)
    .put("leadDays", leadDays)
    .put("user", user)
    .put("recordedAt", recordedAt)
