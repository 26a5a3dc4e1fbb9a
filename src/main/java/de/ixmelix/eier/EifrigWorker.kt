/*
 * Runs a daily background check and posts reminder notifications. schedule works out the delay
 * until the next configured reminder time and enqueues one named periodic job. Each run of doWork
 * picks a hof, refreshes weather for every hof, then checks egg entries, due care tasks, broods
 * and articles running low. Each kind of reminder posts through notify under its own id from 1 to
 * 4, so a later run replaces the earlier notification of the same kind.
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
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit

/**
 * Faule Menschen aufschreien lassen: Einmal am Tag prüft die App, ob heute schon Eier eingetragen
 * wurden bzw. ob Pflege-, Brut- oder Nachkauf-Aufgaben fällig sind – und schlägt per Benachrichtigung zu.
 */
class EifrigWorker(ctx: Context, p: WorkerParameters) : CoroutineWorker(ctx, p) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val prefs = Prefs(ctx)
        val db = Db(ctx)
        val ids = db.hoefe().map { it.id }
        // If the stored active hof no longer exists, the first hof is used instead; with no hofs
        // at all the run ends as a success and posts nothing.
        val hof = prefs.activeHof.takeIf { it in ids } ?: ids.firstOrNull() ?: return Result.success()

        // Wetter aller Höfe auffrischen, nicht nur des angezeigten. Jeder Hof für sich: einer,
        // der gerade keine Verbindung hat, hält die anderen nicht von der Erinnerung ab.
        for (id in ids) {
            runCatching { WeatherApi.refresh(ctx, db, id) }
        }

        val today = LocalDate.now()
        // One lookup serves both hof and stall ids, since both are read from db.places().
        val names: Map<String, String> = db.places().associate { it.id to it.name }

        if (prefs.remindEggs) {
            // A blank stored stall becomes null before the lookup.
            val stall = prefs.activeStall?.takeIf { it.isNotBlank() }
            val entries = db.entries(hof, stall)
            // Only the active hof and stall are checked for eggs, while the later reminders cover
            // every hof.
            if (entries.none { it.date == today })
                notify(ctx, 1, "Eier eintragen 🥚",
                    "Heute wurden für ${names[stall] ?: names[hof] ?: "deinen Hof"} noch keine Eier eingetragen.")
        }
        // Care, brood and restock reminders all depend on the remindCare setting.
        if (prefs.remindCare) {
            val care = ids
                .flatMap { id -> db.tasks(id).filter { it.due(today) }.map { "${it.name} (${names[id]})" } }
            if (care.isNotEmpty()) notify(ctx, 2, "Pflege fällig 🧹", care.joinToString(", "))

            // Finished broods are skipped. For open ones, a daysLeft of 0 gives "Schlupftag
            // heute!", and 2 gives "Schlupf in 2 Tag(en)". Values below 0 or above 2 are left out.
            val broods = ids
                .flatMap { id -> db.broods(id).filter { !it.done && it.daysLeft(today) in 0..2 }
                    .map { "${it.mother}: ${if (it.daysLeft(today) == 0) "Schlupftag heute!" else "Schlupf in ${it.daysLeft(today)} Tag(en)"}" } }
            if (broods.isNotEmpty()) notify(ctx, 3, "Brut 🐣", broods.joinToString(" · "))

            val nachkauf = ids
                .flatMap { id -> db.articleStatus(id, today).filter { it.dueSoon() && !it.pred.alreadyEmpty } }
            if (nachkauf.isNotEmpty()) notify(ctx, 4, "Nachkaufen 🛒",
                nachkauf.joinToString("\n") {
                    // A missing daysLeft counts as 0 and reads "jetzt". For example, 5 reads "in 5
                    // Tagen".
                    val t = it.pred.daysLeft ?: 0L
                    "${it.art.name} wird voraussichtlich ${if (t > 0L) "in $t Tagen" else "jetzt"} leer – nachkaufen?"
                })
        }
        return Result.success()
    }

    companion object {
        fun notify(ctx: Context, id: Int, title: String, text: String) {
            // From API 33 on, the method returns silently unless POST_NOTIFICATIONS is granted.
            // Below 33 there is no runtime check.
            if (Build.VERSION.SDK_INT >= 33 &&
                ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
            val nm = ctx.getSystemService(NotificationManager::class.java)!!
            // Creating a channel that already exists with the same values changes nothing, so
            // doing this on every call is harmless.
            nm.createNotificationChannel(NotificationChannel("eifrig", "Erinnerungen", NotificationManager.IMPORTANCE_DEFAULT))
            // Tapping the notification opens MainActivity, and setAutoCancel then removes the
            // notification.
            val intent = PendingIntent.getActivity(ctx, 0, Intent(ctx, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE)
            NotificationManagerCompat.from(ctx).notify(id, NotificationCompat.Builder(ctx, "eifrig")
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build())
        }

        fun schedule(ctx: Context) {
            // The maintenance job is rescheduled whenever the reminder is.
            MaintenanceWorker.schedule(ctx)
            val prefs = Prefs(ctx)
            val now = LocalDateTime.now()
            var next = now.toLocalDate().atTime(LocalTime.of(prefs.remindHour, prefs.remindMinute))
            // A reminder time equal to or before now moves to tomorrow. For example, at 20:00 with
            // a reminder at 19:30, next becomes tomorrow 19:30, a delay of 1410 minutes.
            if (!next.isAfter(now)) next = next.plusDays(1)
            // toMinutes drops leftover seconds, so the first run can start up to a minute early.
            val req = PeriodicWorkRequestBuilder<EifrigWorker>(1, TimeUnit.DAYS)
                .setInitialDelay(Duration.between(now, next).toMinutes(), TimeUnit.MINUTES)
                .build()
            // CANCEL_AND_REENQUEUE keeps a single job under this name, so changing the reminder
            // time re-times that job instead of adding a second one.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork("eifrig-daily",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, req)
        }
    }
}
