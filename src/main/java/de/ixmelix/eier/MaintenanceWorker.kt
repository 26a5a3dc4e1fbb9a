/*
 * Background job that refreshes the maintenance notifications once a day. schedule registers a
 * single named daily work request whose first run is delayed until the next 09:00. Each run opens
 * a Db, passes it with the app preferences to MaintenanceNotifications.refresh, and closes it
 * again.
 */
package de.ixmelix.eier

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** Läuft täglich und aktualisiert die Wartungs-Benachrichtigungen. */
class MaintenanceWorker(ctx: Context, p: WorkerParameters) : CoroutineWorker(ctx, p) {

    override suspend fun doWork(): Result {
        val db = Db(applicationContext)
        try {
            MaintenanceNotifications.refresh(
                applicationContext,
                db,
                Prefs(applicationContext),
            )
            return Result.success()
        } finally {
            // The database is closed in finally, so it is released even when refresh throws. The
            // exception then propagates and the run does not report success.
            db.close()
        }
    }

    companion object {
        /** Plant den täglichen Lauf; der erste Lauf ist die nächste
         *  09:00 Uhr. */
        fun schedule(ctx: Context) {
            val now = LocalDateTime.now()
            var first = now.toLocalDate().atTime(9, 0)
            // A time of exactly 09:00 also moves to the next day, so the delay is always positive.
            // Example: at 09:30 the target becomes tomorrow 09:00.
            if (first.isBefore(now) || first.isEqual(now)) first = first.plusDays(1)
            // toMinutes drops leftover seconds. For the 09:30 example this gives 1410 minutes.
            val delayMin = Duration.between(now, first).toMinutes()
            val req = PeriodicWorkRequestBuilder<MaintenanceWorker>(1, TimeUnit.DAYS)
                .setInitialDelay(delayMin, TimeUnit.MINUTES)
                .build()
            WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork(
                    "eifrig-maintenance",
                    ExistingPeriodicWorkPolicy.UPDATE,
                    req,
                )
        }
    }
}
