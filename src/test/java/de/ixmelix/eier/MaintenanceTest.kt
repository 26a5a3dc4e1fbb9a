package de.ixmelix.eier

import android.Manifest
import android.app.Application
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Jobs 35–37: maintenance log, expiry notification with deep link, daily reminder worker. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp-mdpi")
class MaintenanceTest {
    @get:Rule val compose = createEmptyComposeRule(Dispatchers.Main)

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }
    private val today = LocalDate.now()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun SemanticsNodeInteraction.tap() {
        runCatching { performScrollTo() }
        performClick()
        settle()
    }

    /** Half a second of frames; the clock is stepped by hand because open dialogs never idle. */
    private fun settle() {
        compose.mainClock.advanceTimeBy(500)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }
    private fun node(text: String) = compose.onNodeWithText(text)
    private fun tap(text: String) {
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(hasText(text)) } }
        node(text).tap()
    }

    @After fun stop() {
        compose.mainClock.autoAdvance = true
    }

    /** MainActivity past the splash, signed in locally as Anna. */
    private fun start(): ActivityController<MainActivity> {
        resetHost(app)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the 900 ms splash waits on the main looper
        compose.mainClock.advanceTimeBy(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        compose.waitForIdle()
        compose.mainClock.autoAdvance = false
        return c
    }

    private fun fab() {
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        val i = buttons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.bottom }.index
        buttons[i].performClick()
        settle()
    }

    /** Answers the platform date picker that pickDate opens. */
    private fun pickExpiry(d: LocalDate) {
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        dlg.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun maintenanceLogSaveCopyDeleteAndReminderSwitch() {
        val activity = start().get()
        tap("Mehr")
        tap("Wartungsprotokoll")
        node("Noch keine Wartungen eingetragen.").assertIsDisplayed()

        // battery change, saved as offered (first stall, today)
        fab()
        node("Wartung eintragen").assertIsDisplayed()
        tap("Speichern")
        val hof = db.hoefe().single().id
        assertEquals(listOf("battery"), db.maintenance(hof).map { it.kind })

        // data booking with expiry and reminder; switching the reminder on asks for the permission
        fab()
        tap("Datenvolumen der Stallkamera gebucht")
        compose.onAllNodesWithText("Speichern").onLast().assertIsNotEnabled()
        tap("Ablauf: –")
        pickExpiry(today.plusDays(30))
        compose.onAllNodes(isToggleable()).onLast().tap()
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
        compose.onAllNodesWithText("Speichern").onLast().tap()
        val booking = db.maintenance(hof).single { it.kind == "data" }
        assertEquals(today.plusDays(30) to true, booking.expiry to booking.remind)

        // copy as new: stall and reminder carry over, expiry must be entered again
        tap("Neue Datenbuchung")
        node("Ablaufdatum muss am oder nach dem Buchungsdatum liegen.").assertIsDisplayed()
        tap("Ablauf: –")
        pickExpiry(today.plusDays(60))
        compose.onAllNodesWithText("Speichern").onLast().tap()
        val data = db.maintenance(hof).filter { it.kind == "data" }
        assertEquals(2, data.size)
        assertTrue(data.all { it.stall == booking.stall && it.remind })
        assertEquals(today.plusDays(60), currentTopups(data, today).single().expiry)

        // delete the battery entry after confirming
        tap("${dstr(today)} · $BATTERY_EVENT")
        node("Wartung bearbeiten").assertIsDisplayed()
        tap("Löschen")
        node("Wartung wirklich löschen?").assertIsDisplayed()
        compose.onAllNodesWithText("Löschen").onLast().tap()
        assertEquals(listOf("data", "data"), db.maintenance(hof).map { it.kind })
        assertTrue(db.recsRaw("WHERE kind=? AND deleted=1", arrayOf(MAINTENANCE_KIND)).size == 1)

        // reminder switch of this phone
        compose.onAllNodes(isToggleable()).onLast().tap()
        assertFalse(Prefs(app).remindMaintenance)
    }

    @Test
    fun expiringItemNotifiesAndOpensItsStall() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = start()
        val hof = db.hoefe().single()
        val stall2 = Place(newId(), "stall", "Stall 2", hof.id)
        db.putPlace(stall2)
        db.saveMaintenance(hof.id, Maintenance(stall = stall2.id, kind = "data", expiry = today.plusDays(2),
            remind = true, leadDays = 2, user = "Anna"))

        MaintenanceNotifications.refresh(app, db, Prefs(app), today, hour = 10)
        val n = notifications.single()
        assertEquals(MaintenanceNotifications.CHANNEL, n.channelId)
        assertEquals("Mein Hof · Stall 2: Datenvolumen läuft am ${dstr(today.plusDays(2))} ab.",
            n.extras.getCharSequence("android.text").toString())
        // the same item is not posted twice
        MaintenanceNotifications.refresh(app, db, Prefs(app), today, hour = 11)
        assertEquals(1, notifications.size)

        // tapping it while the app runs opens Maintenance on that stall
        controller.newIntent(shadowOf(n.contentIntent).savedIntent)
        settle()
        node("Wartungsprotokoll · Stall 2").assertIsDisplayed()
        assertEquals(stall2.id, Prefs(app).activeStall)
    }

    @Test
    fun dailyWorkerRemindsOnlyWithoutTodaysEntry() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        val wm = WorkManager.getInstance(app)
        // the app schedules the daily reminder as unique periodic work
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfosForUniqueWork("eifrig-daily").get().single().state)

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
        val egg = notifications.single { it.extras.getString("android.title") == "Eier eintragen 🥚" }
        assertEquals("eifrig", egg.channelId)

        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        db.put(Entry(date = today, colors = mapOf("Braun" to 3), user = "Anna"))
        runWorker()
        assertTrue(notifications.none { it.extras.getString("android.title") == "Eier eintragen 🥚" })
    }
}
