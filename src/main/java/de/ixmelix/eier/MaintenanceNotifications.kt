/*
 * Keeps local reminders in sync for stall-camera data top-ups that are near or past expiry.
 * refresh builds the wanted reminders from Db and Prefs, then cancels any posted reminder that is
 * no longer wanted, has changed, or may no longer be shown. It then posts reminders that
 * shouldNotifyMaintenance approves. Which reminders were sent and are active is stored as
 * fingerprints in a private SharedPreferences file under "sent:" and "active:" keys. permitted
 * decides whether the system will show them.
 */
package de.ixmelix.eier

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.time.LocalDate

/**
 * Local reminders for near or missed camera-data top-ups.
 */
object MaintenanceNotifications {

    const val CHANNEL = "eifrig-maintenance"
    /**
     * Every reminder shares this id, so each notification is told apart by its tag, the reminder
     * key.
     */
    const val ID = 101

    /**
     * On Android 13 and later, a missing POST_NOTIFICATIONS grant yields false, as do app-level
     * disabled notifications. A channel not yet created counts as allowed; an existing one counts
     * only if its importance is not NONE.
     */
    fun permitted(ctx: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) return false
        if (!NotificationManagerCompat.from(ctx).areNotificationsEnabled()) return false
        val channel = ctx.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(CHANNEL)
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /**
     * Runs one call at a time, so two refreshes cannot read the same delivery entries before
     * either applies its edits.
     */
    @Synchronized
    fun refresh(
        ctx: Context,
        db: Db,
        prefs: Prefs,
        today: LocalDate = LocalDate.now(),
        hour: Int = java.time.LocalDateTime.now().hour,
    ) {
        val manager = ctx.getSystemService(NotificationManager::class.java)!!
        // Creating an existing channel again keeps the user's importance setting, so this can run
        // on every refresh.
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL, "Stallkamera: Datenvolumen läuft ab",
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        val delivery = ctx.getSharedPreferences("maintenance-delivery", Context.MODE_PRIVATE)
        // Keys look like "maintenance:<farm id>:<item id>". With no local user or reminders turned
        // off the map stays empty, so the loop below cancels every active reminder.
        val desired = buildMap {
            if (prefs.localUser == null || !prefs.remindMaintenance) return@buildMap
            for (farm in db.hoefe()) {
                val ownStalls = db.stalls(farm.id).mapTo(mutableSetOf()) { it.id }
                for (item in currentTopups(db.maintenance(farm.id), today)) {
                    // Items whose stall is not one of this farm's stalls are skipped.
                    if (item.stall !in ownStalls || !item.remind || item.error(today) != null) continue
                    put("maintenance:${farm.id}:${item.id}", farm to item)
                }
            }
        }

        val editor = delivery.edit()
        // Cancel posted reminders that are no longer wanted, have changed, or
        // may no longer be shown.
        for ((key, value) in delivery.all) {
            if (!key.startsWith("active:")) continue
            val reminderKey = key.removePrefix("active:")
            val current = desired[reminderKey]?.second
            // A changed fingerprint cancels the old notification, so the posting loop can post the
            // new text.
            if (current == null || current.reminderFingerprint() != value || !permitted(ctx)) {
                manager.cancel(reminderKey, ID)
                editor.remove(key)
            }
        }

        val deliveryAllowed = permitted(ctx)
        for ((reminderKey, reminder) in desired) {
            val (farm, item) = reminder
            val fingerprint = item.reminderFingerprint()
            val previous = delivery.getString("sent:$reminderKey", null)
            if (shouldNotifyMaintenance(
                    item, today, previous, deliveryAllowed,
                    prefs.remindMaintenance, hour,
                )
            ) {
                // Falls back to the label "Stall" when no place matches the item's stall id.
                val stall = db.places().firstOrNull { it.id == item.stall }?.name ?: "Stall"
                val prefix = "${farm.name} · $stall: Datenvolumen"
                // Expiry is asserted non-null here. On the expiry day itself today is not greater,
                // so the text still says it runs out on that date.
                val due = if (today > item.expiry!!) {
                    "ist seit ${dstr(item.expiry)} abgelaufen."
                } else {
                    "läuft am ${dstr(item.expiry)} ab."
                }
                val message = "$prefix $due"
                val intent = Intent(ctx, MainActivity::class.java)
                    .setAction("de.ixmelix.eier.OPEN_MAINTENANCE")
                    .setData(android.net.Uri.parse("eifrig://maintenance/${android.net.Uri.encode(reminderKey)}"))
                    .putExtra("openMaintenance", true)
                    .putExtra("maintenanceHof", farm.id)
                    .putExtra("maintenanceStall", item.stall)
                val contentIntent = PendingIntent.getActivity(
                    ctx, ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                try {
                    NotificationManagerCompat.from(ctx).notify(
                        reminderKey, ID,
                        NotificationCompat.Builder(ctx, CHANNEL)
                            .setSmallIcon(R.drawable.ic_notify)
                            .setContentTitle("Stallkamera: Datenvolumen prüfen")
                            .setContentText(message)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true)
                            .setOnlyAlertOnce(true)
                            .build(),
                    )
                    // Both keys are written only after notify succeeds; a SecurityException leaves
                    // them unchanged, so a later refresh tries again.
                    editor.putString("sent:$reminderKey", fingerprint)
                        .putString("active:$reminderKey", fingerprint)
                } catch (_: SecurityException) {
                    // Permission can change between the preflight and notify.
                }
            }
        }
        // Removals and additions from both loops are saved together, asynchronously.
        editor.apply()
    }
}
