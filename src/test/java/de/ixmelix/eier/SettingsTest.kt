package de.ixmelix.eier

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.io.File
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import java.time.LocalDateTime
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Issue 10: the settings screen (jobs 9, 14, 45–48 and the reminders), from MainActivity → Mehr. */
@OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class SettingsTest {
    // Effects run on the main looper as on a phone; the default test context resumes them on
    // whichever thread finished a withContext(IO) block, where a toast cannot be shown.
    @get:Rule val rule = createEmptyComposeRule(Dispatchers.Main)
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }
    private val today = LocalDate.now()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun setUp() {
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Host only: Birds.kt adds the egg-profile columns once per process, but each test here
        // starts with a fresh database.
        Class.forName("de.ixmelix.eier.BirdsKt").getDeclaredField("birdMigrated").apply { isAccessible = true }.let { f -> f.set(null, if (f.type == Boolean::class.javaPrimitiveType) false else null) }
    }

    /** Runs the main looper for [ms] frame by frame, laying out every window as the device's draw traversal would
     *  (the host draws no dialog window), then waits for Compose. */
    private fun settle(ms: Long = 100) {
        repeat((ms / 16 + 1).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.mapNotNull { g.getRootView(it) } }
                .flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
        }
        rule.waitForIdle()
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openSettings() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle(1000)
        tap("Mehr")
        tap("Einstellungen")
    }

    private fun tap(text: String, substring: Boolean = false) {
        val m = hasText(text, substring) and hasClickAction()
        val inDialog = m and hasAnyAncestor(isDialog())
        val node = if (rule.onAllNodes(inDialog).fetchSemanticsNodes().isEmpty()) rule.onAllNodes(m)[0]
        else rule.onNode(inDialog)
        runCatching { node.performScrollTo() }
        node.performClick()
        settle()
    }

    /** Answers the settings text dialog with [text]. */
    private fun answer(text: String) {
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(text)
        tap("OK")
    }

    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /** The intent inside the share chooser the app started last. */
    private fun shared(): Intent {
        var sent: Intent? = null
        rule.waitUntil(10_000) {
            sent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            sent != null
        }
        return sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test fun stallIsAddedRenamedAndArchived() {
        openSettings()
        tap("+ Stall hinzufügen")
        answer("Stall 2")
        assertTrue(shown("Stall 2"))
        // Stalls are sorted by name: "Stall 1", "Stall 2".
        rule.onAllNodes(hasText("Namen ändern") and hasClickAction())[1].performClick()
        settle()
        answer("Hühnerhaus")
        assertTrue(shown("Hühnerhaus") && !shown("Stall 2"))
        rule.onAllNodes(hasText("Archivieren") and hasClickAction())[0].performClick()
        settle()
        assertFalse(shown("Hühnerhaus"))
        assertEquals(listOf("Stall 1"), db.stalls("LOCAL").map { it.name })
        assertTrue(db.places().single { it.name == "Hühnerhaus" }.deleted)
    }

    @Test fun backupWipeAndRestoreBringTheEntriesBack() {
        db.put(Entry(date = today, colors = mapOf("braun" to 5)))
        db.put(Entry(date = today.minusDays(1), colors = mapOf("weiß" to 3)))
        db.putRec(Rec("c1", "LOCAL", "cost", Cost("c1", today, "Futter", price = 12.5).json().toString()))
        openSettings()
        tap("Backup erstellen & teilen")
        val send = shared()
        assertEquals("application/zip", send.type)
        val zip = File(app.cacheDir, "Eifrig-Backup-$today.zip")
        assertTrue(zip.length() > 0)

        // A mistyped confirmation wipes nothing.
        tap("Alle lokalen Daten löschen")
        answer("löschen")
        assertEquals(2, db.entries("LOCAL", null).size)
        tap("Alle lokalen Daten löschen")
        answer("LÖSCHEN")
        rule.waitUntil(5_000) { shown("Anmelden") }
        assertTrue(db.entries("LOCAL", null).isEmpty() && db.places().isEmpty() && db.costs("LOCAL").isEmpty())

        rule.onNode(hasSetTextAction() and hasText("Anzeigename")).performTextInput("Tester")
        tap("Anmelden")
        tap("Mehr")
        tap("Einstellungen")
        tap("Backup wiederherstellen (Datei)")
        scenario.onActivity { act ->
            val pick = shadowOf(act).nextStartedActivityForResult
            assertTrue(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("application/zip"))
            shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        }
        rule.waitUntil(10_000) { db.entries("LOCAL", null).size == 2 }
        assertEquals(listOf(12.5), db.costs("LOCAL").map { it.price })
        assertEquals("Mein Hof", db.hoefe().single().name)
    }

    @Test fun csvExportSharesReadableFiles() {
        db.putRec(Rec("c1", "LOCAL", "cost", Cost("c1", today, "Futter", price = 12.5).json().toString()))
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply {
            authority = "${app.packageName}.files"; grantUriPermissions = true; exported = false
        })
        openSettings()
        tap("CSV exportieren (alle Bereiche)")
        val send = shared()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(12, uris.size)
        val kosten = uris.single { it.lastPathSegment!!.startsWith("Eifrig-kosten-") }
        val text = app.contentResolver.openInputStream(kosten)!!.use { it.readBytes().toString(Charsets.UTF_8) }
        assertTrue(text.startsWith("\uFEFFDatum;Hof;Stall;Kategorie"))
        assertTrue(text.contains("$today;Mein Hof;ganzer Hof;Futter;;;12,50;"))
    }

    @Test fun largePhotoIsShrunk() {
        val photo = File(Backup.photoDir(app), "p1.jpg")
        val bmp = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888)
        bmp.setPixels(IntArray(2400 * 1800) { i -> Color.rgb(i % 2400 % 256, i / 2400 % 256, i % 97) }, 0, 2400, 0, 0, 2400, 1800)
        photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val before = photo.length()
        openSettings()
        rule.waitUntil(10_000) { shown("davon 1 große", true) }
        tap("Große Fotos verkleinern")
        tap("Verkleinern")
        rule.waitUntil(20_000) { photo.length() < before }
        val b = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.path, b)
        assertEquals(1600 to 1200, b.outWidth to b.outHeight)
        assertFalse(PhotoCompress.needsCompression(photo))
    }

    @Test fun reminderTimeReschedulesTheDailyWork() {
        // A WorkManager of this test's app, so the unique work seen below is the one scheduled here.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        openSettings()
        tap("Uhrzeit: 19:00")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(6, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        assertTrue(shown("Uhrzeit: 06:30"))
        val prefs = Prefs(app)
        assertEquals(6 to 30, prefs.remindHour to prefs.remindMinute)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("eifrig-daily").get().single()
        val now = LocalDateTime.now()
        var next = now.toLocalDate().atTime(LocalTime.of(6, 30))
        if (!next.isAfter(now)) next = next.plusDays(1)
        assertEquals(Duration.between(now, next).toMinutes().toDouble(), work.initialDelayMillis / 60_000.0, 2.0)
    }
}
