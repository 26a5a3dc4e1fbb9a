/*
 * Robolectric tests that drive MainActivity through ScreenDriver's semantics taps, then check the
 * results in Db, Prefs, the shadow NotificationManager and WorkManager. Each test first calls
 * start(), which resets the host, marks crash consent as asked and settles past the splash, so the
 * first tap lands on the main screen. The first test walks the maintenance log: saving, choosing
 * an expiry in the platform date picker, copying a booking, deleting with confirmation and the
 * per-phone reminder switch. The second calls MaintenanceNotifications.refresh directly and feeds
 * the posted notification's content intent back to the running activity. The third runs
 * EifrigWorker as one-off work and polls it until it finishes.
 */
package de.ixmelix.eier

import android.Manifest
import android.app.Application
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Maintenance log, expiry notification with deep link, daily reminder worker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1800dp")
class MaintenanceTest : ScreenDriver() {
    /**
     * One Application context is shared by Db, Prefs and the notification shadow, so every check
     * reads the same app the activity runs in.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Opened on first use, which in every test here comes after start().
     */
    private val db by lazy { Db(app) }
    /**
     * Read once per test instance; every expected expiry and the battery row's label are computed
     * from this value.
     */
    private val today = LocalDate.now()
    /**
     * A getter, not a stored list: each read asks the shadow for the notifications posted at that
     * moment, so reads after refresh or cancelAll see the new state.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The last switch of the last opened window that has one. */
    private fun toggle() = click(lastWindow { SemanticsProperties.ToggleableState in it.config }!!.last())

    /** MainActivity past the splash, signed in locally as Anna. */
    private fun start(): ActivityController<MainActivity> {
        resetHost(app)
        // commit() writes synchronously, so the flag is stored before the activity is built on the
        // next line.
        app.getSharedPreferences("cfg", 0).edit().putBoolean("crashConsentAsked", true).commit()
        // setup() takes the activity through create, start and resume, so its content is composed
        // before settle runs.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(1000) // the 900 ms splash
        return c
    }

    /** Answers the platform date picker that pickDate opens. */
    private fun pickExpiry(d: LocalDate) {
        // Takes the most recent dialog, so this must run right after the tap that opened the
        // picker.
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from zero, hence monthValue - 1; for example, March (3)
        // is passed as 2.
        dlg.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        // Pressing the positive button, rather than dismissing, is what delivers the date to the
        // dialog's listener.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun maintenanceLogSaveCopyDeleteAndReminderSwitch() {
        val activity = start().get()
        tap("Mehr")
        tap("Wartungsprotokoll")
        assertTrue(shown("Noch keine Wartungen eingetragen."))

        // battery change, saved as offered (first stall, today)
        fab()
        assertTrue(shown("Wartung eintragen"))
        tap("Speichern")
        // single() also asserts that exactly one farm exists, whose id scopes every later
        // maintenance query.
        val hof = db.hoefe().single().id
        assertEquals(listOf("battery"), db.maintenance(hof).map { it.kind })

        // data booking with expiry and reminder; switching the reminder on asks for the permission
        fab()
        tap("Datenvolumen der Stallkamera gebucht")
        // A data booking without an expiry cannot be saved; enabled() reads the Disabled flag,
        // because a disabled button still keeps its click action.
        assertFalse(enabled("Speichern"))
        tap("Ablauf: –")
        pickExpiry(today.plusDays(30))
        // toggle() takes the last switch of the last window that has one; here that is the
        // reminder switch inside the entry dialog.
        toggle()
        // Robolectric records the permission request instead of showing a system prompt, so the
        // test only checks that it was asked for.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
        tap("Speichern")
        val booking = db.maintenance(hof).single { it.kind == "data" }
        assertEquals(today.plusDays(30) to true, booking.expiry to booking.remind)

        // copy as new: stall and reminder carry over, expiry must be entered again
        tap("Neue Datenbuchung")
        assertTrue(shown("Ablaufdatum muss am oder nach dem Buchungsdatum liegen."))
        tap("Ablauf: –")
        pickExpiry(today.plusDays(60))
        tap("Speichern")
        val data = db.maintenance(hof).filter { it.kind == "data" }
        assertEquals(2, data.size)
        assertTrue(data.all { it.stall == booking.stall && it.remind })
        // Of the two bookings, currentTopups(data, today) yields only the one with the later
        // expiry (+60 days).
        assertEquals(today.plusDays(60), currentTopups(data, today).single().expiry)

        // delete the battery entry after confirming
        tap("${dstr(today)} · $BATTERY_EVENT")
        assertTrue(shown("Wartung bearbeiten"))
        tap("Löschen")
        assertTrue(shown("Wartung wirklich löschen?"))
        // find() searches the last opened window first, so this second "Löschen" hits the
        // confirmation dialog, not the edit dialog behind it.
        tap("Löschen") // the confirmation's
        assertEquals(listOf("data", "data"), db.maintenance(hof).map { it.kind })
        // Deletion is soft: the record stays in the table with deleted=1, and exactly one such
        // maintenance record is expected.
        assertTrue(db.recsRaw("WHERE kind=? AND deleted=1", arrayOf(MAINTENANCE_KIND)).size == 1)

        // reminder switch of this phone
        toggle()
        assertFalse(Prefs(app).remindMaintenance)
        assertTrue(shown("Auf diesem Handy ausgeschaltet; gemeinsame Einträge bleiben erhalten."))
    }

    @Test
    fun expiringItemNotifiesAndOpensItsStall() {
        // Granted before start, so posting needs no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = start()
        val hof = db.hoefe().single()
        val stall2 = Place(newId(), "stall", "Stall 2", hof.id)
        db.putPlace(stall2)
        // The expiry is two days ahead and leadDays is 2, and refresh is expected to post for it
        // today.
        db.saveMaintenance(hof.id, Maintenance(stall = stall2.id, kind = "data", expiry = today.plusDays(2),
            remind = true, leadDays = 2, user = "Anna"))

        // Date and hour are passed in, so the result does not depend on the real clock.
        MaintenanceNotifications.refresh(app, db, Prefs(app), today, hour = 10)
        val n = notifications.single()
        assertEquals(MaintenanceNotifications.CHANNEL, n.channelId)
        // "android.text" is the notification's main-text extra; the farm and stall names come from
        // the places saved above.
        assertEquals("Mein Hof · Stall 2: Datenvolumen läuft am ${dstr(today.plusDays(2))} ab.",
            n.extras.getCharSequence("android.text").toString())
        // the same item is not posted twice
        MaintenanceNotifications.refresh(app, db, Prefs(app), today, hour = 11)
        assertEquals(1, notifications.size)

        // tapping it while the app runs opens Maintenance on that stall
        controller.newIntent(shadowOf(n.contentIntent).savedIntent)
        settle()
        assertTrue(shown("Wartungsprotokoll · Stall 2"))
        // Opening from the notification also switches the active stall in Prefs.
        assertEquals(stall2.id, Prefs(app).activeStall)
    }

    @Test
    fun dailyWorkerRemindsOnlyWithoutTodaysEntry() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        val wm = WorkManager.getInstance(app)
        // the app schedules the daily reminder as unique periodic work
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfosForUniqueWork("eifrig-daily").get().single().state)

        // Runs EifrigWorker once and polls its state, idling the main looper each round so work
        // posted there can run; it fails after 10 seconds.
        fun runWorker() {
            val req = OneTimeWorkRequestBuilder<EifrigWorker>().build()
            wm.enqueue(req)
            val end = System.currentTimeMillis() + 10_000
            while (wm.getWorkInfoById(req.id).get(5, TimeUnit.SECONDS)?.state?.isFinished != true) {
                check(System.currentTimeMillis() < end) { "worker did not finish" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(req.id).get()?.state)
        }

        runWorker()
        // With no entry for today, the worker posts the egg reminder on the "eifrig" channel.
        val egg = notifications.single { it.extras.getString("android.title") == "Eier eintragen 🥚" }
        assertEquals("eifrig", egg.channelId)

        // Cleared so the second run is judged only by what it posts itself.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // An entry for today suppresses the reminder on the next run.
        db.put(Entry(date = today, colors = mapOf("Braun" to 3), user = "Anna"))
        runWorker()
        assertTrue(notifications.none { it.extras.getString("android.title") == "Eier eintragen 🥚" })
    }
}
