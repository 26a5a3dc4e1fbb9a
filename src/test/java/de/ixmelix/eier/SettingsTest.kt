/*
 * Robolectric tests of the settings screen: each opens MainActivity through ActivityScenario,
 * reaches settings via "Mehr" and "Einstellungen", acts there and then checks Db, Prefs, files,
 * started intents or WorkManager. setUp provides the state the app needs at start: a user name,
 * crash consent asked, a last update-check time, an initialized WorkManager and an empty
 * FileProvider cache. Text dialogs are answered by answer(), shared files are taken from the
 * chooser intent by shared(), and the online tests build a signed-in farm owner with
 * ownerInSettings() before opening the screen. Native graphics mode lets the photo test encode and
 * decode real bitmaps.
 */
package de.ixmelix.eier

import android.app.Application
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen (farm and stalls, account, backup, CSV, photos, wipe, reminders), from MainActivity → Mehr. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class SettingsTest : ScreenDriver() {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }
    private val today = LocalDate.now()

    @Before fun setUp() {
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Host only: FileProvider keeps the cache folder of the first test's app for the process,
        // but each test here has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Set by openSettings(); the backup test uses it to reach the activity and hand back a picked
     * file.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun openSettings() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // A second of frames takes the app past the splash, so "Mehr" is on screen.
        settle(1000)
        tap("Mehr")
        tap("Einstellungen")
    }

    /** Answers the settings text dialog with [text]. */
    private fun answer(text: String) {
        // The dialog opened last is the newest window; its first text field takes the answer.
        val f = window(roots().last()).first { SemanticsActions.SetText in it.config }
        f.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
        tap("OK")
    }

    /** The intent inside the share chooser the app started last. */
    private fun shared(): Intent {
        var sent: Intent? = null
        waitFor {
            // Drains started activities until it finds a chooser; any others are consumed and
            // dropped, and waitFor retries while the export is still running.
            sent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            sent != null
        }
        // The chooser wraps the actual send intent.
        return sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test fun stallIsAddedRenamedAndArchived() {
        openSettings()
        tap("+ Stall hinzufügen")
        answer("Stall 2")
        assertTrue(shown("Stall 2"))
        // Stalls are sorted by name: "Stall 1", "Stall 2".
        click(window(roots().first()).filter { "Namen ändern" in it.texts() }[1])
        answer("Hühnerhaus")
        assertTrue(shown("Hühnerhaus") && !shown("Stall 2"))
        // Archiving removes the stall from the list and from stalls(), but keeps its place record
        // marked deleted.
        tap("Archivieren")
        assertFalse(shown("Hühnerhaus"))
        assertEquals(listOf("Stall 1"), db.stalls("LOCAL").map { it.name })
        assertTrue(db.places().single { it.name == "Hühnerhaus" }.deleted)
    }

    @Test fun stallPositionPastedAsPairIsSavedAndDeleted() {
        openSettings()
        tap("Standort festlegen")
        // a pair pasted from a map app fills both fields: the coordinates are valid, the map link shows
        type("Länge (Longitude)", "48.7758, 9.1829")
        assertTrue(shown("In Karten-App öffnen"))
        tap("Speichern")
        val stall = db.stalls("LOCAL").single().id
        // A manually entered position is stored with the source "manuell".
        assertEquals(Triple(48.7758, 9.1829, "manuell"), db.stallLoc("LOCAL", stall)!!.let { Triple(it.lat, it.lon, it.source) })
        tap("Standort festlegen")
        tap("Stall-Standort löschen")
        assertNull(db.stallLoc("LOCAL", stall))
    }

    @Test fun backupWipeAndRestoreBringTheEntriesBack() {
        // Two entries and a cost give the backup something to restore and the wipe something to
        // remove.
        db.put(Entry(date = today, colors = mapOf("braun" to 5)))
        db.put(Entry(date = today.minusDays(1), colors = mapOf("weiß" to 3)))
        db.putRec(Rec("c1", "LOCAL", "cost", Cost("c1", today, "Futter", price = 12.5).json().toString()))
        openSettings()
        tap("Backup erstellen & teilen")
        val send = shared()
        assertEquals("application/zip", send.type)
        // The backup is written into the cache folder under a name that carries today's date.
        val zip = File(app.cacheDir, "Eifrig-Backup-$today.zip")
        assertTrue(zip.length() > 0)

        // A mistyped confirmation wipes nothing.
        tap("Alle lokalen Daten löschen")
        // The confirmation must be "LÖSCHEN" in capitals; the lower-case answer leaves both
        // entries in place.
        answer("löschen")
        assertEquals(2, db.entries("LOCAL", null).size)
        tap("Alle lokalen Daten löschen")
        answer("LÖSCHEN")
        // Wiping signs the user out, so the test waits for the sign-in screen.
        waitFor { shown("Anmelden") }
        assertTrue(db.entries("LOCAL", null).isEmpty() && db.costs("LOCAL").isEmpty())
        // as at a start: the local farm with a first stall, shown right after signing in again
        assertEquals(listOf("Mein Hof", "Stall 1"), db.places().map { it.name }.sorted())

        type("Anzeigename", "Tester")
        tap("Anmelden")
        assertTrue(shown("Mein Hof ▾") && shown("Eier erfassen"))
        tap("Mehr")
        tap("Einstellungen")
        tap("Backup wiederherstellen (Datei)")
        // The restore button starts a file picker for a result; receiveResult returns the zip's
        // URI as if it had been chosen.
        scenario.onActivity { act ->
            val pick = shadowOf(act).nextStartedActivityForResult
            assertTrue(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("application/zip"))
            shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        }
        // The restore runs in the background, so the test polls until both entries are back.
        waitFor { db.entries("LOCAL", null).size == 2 }
        assertEquals(listOf(12.5), db.costs("LOCAL").map { it.price })
        assertEquals("Mein Hof", db.hoefe().single().name)
    }

    @Test fun csvExportSharesReadableFiles() {
        db.putRec(Rec("c1", "LOCAL", "cost", Cost("c1", today, "Futter", price = 12.5).json().toString()))
        // Registers the FileProvider under the app's ".files" authority, so the shared content
        // URIs can be opened below.
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply {
            authority = "${app.packageName}.files"; grantUriPermissions = true; exported = false
        })
        openSettings()
        tap("CSV exportieren (alle Bereiche)")
        val send = shared()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Twelve files are expected in the multi-file share.
        assertEquals(12, uris.size)
        val kosten = uris.single { it.lastPathSegment!!.startsWith("Eifrig-kosten-") }
        val text = app.contentResolver.openInputStream(kosten)!!.use { it.readBytes().toString(Charsets.UTF_8) }
        // The file starts with the byte order mark U+FEFF, then a semicolon-separated header.
        assertTrue(text.startsWith("\uFEFFDatum;Hof;Stall;Kategorie"))
        // The cost row has the farm name, "ganzer Hof" for a cost with no stall, empty fields, and
        // the price 12.5 written with a decimal comma as "12,50".
        assertTrue(text.contains("$today;Mein Hof;ganzer Hof;Futter;;;12,50;"))
    }

    @Test fun largePhotoIsShrunk() {
        val photo = File(Backup.photoDir(app), "p1.jpg")
        val bmp = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888)
        // Each pixel's color comes from its position, giving a non-uniform image saved at JPEG
        // quality 95.
        bmp.setPixels(IntArray(2400 * 1800) { i -> Color.rgb(i % 2400 % 256, i / 2400 % 256, i % 97) }, 0, 2400, 0, 0, 2400, 1800)
        photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val before = photo.length()
        openSettings()
        // A substring match: the photo summary must count one large photo.
        waitFor { shown("davon 1 große", true) }
        tap("Große Fotos verkleinern")
        tap("Verkleinern")
        // Shrinking runs in the background; the test waits up to 20 seconds for the file to become
        // smaller.
        waitFor(20_000) { photo.length() < before }
        // inJustDecodeBounds reads only the size, without decoding the pixels.
        val b = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.path, b)
        // 2400×1800 becomes 1600×1200: each side times 2/3, keeping the 4:3 ratio.
        assertEquals(1600 to 1200, b.outWidth to b.outHeight)
        assertFalse(PhotoCompress.needsCompression(photo))
    }

    @Test fun reminderTimeReschedulesTheDailyWork() {
        // A WorkManager of this test's app, so the unique work seen below is the one scheduled here.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        openSettings()
        // The button shows the current reminder time, 19:00 before any change.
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
        // The next 06:30 after now: at 08:00, for example, it falls on the next day, 22.5 hours
        // away, which is 1350 minutes.
        var next = now.toLocalDate().atTime(LocalTime.of(6, 30))
        if (!next.isAfter(now)) next = next.plusDays(1)
        // Compared in minutes, with two minutes of tolerance for the time between scheduling and
        // this check.
        assertEquals(Duration.between(now, next).toMinutes().toDouble(), work.initialDelayMillis / 60_000.0, 2.0)
    }

    /** Anna, signed in online and owner of "Sonnenhof", in the settings. */
    private fun Online.ownerInSettings(): AppState {
        // Clears any earlier online state before the owner is created.
        reset()
        val st = main()
        account(st, "anna@hof.de", "Anna")
        // The farm is created through the API before settings open, so the screen shows it.
        runBlocking { st.cloud.createHof("Sonnenhof") }
        openSettings()
        return st
    }

    @Test fun onlineFarmIsRenamedAndDeletedByItsOwner(): Unit = with(Online) {
        val st = ownerInSettings()
        // the farm's "Namen ändern" stands above the stalls' ones
        tap("Namen ändern")
        answer("Lindenhof")
        // The rename reaches the local Db asynchronously.
        waitFor { db.hoefe().any { it.name == "Lindenhof" } }
        tap("Hof löschen")
        // The confirmation dialog names the farm and offers cancelling.
        assertTrue(shown("Lindenhof") && shown("Abbrechen"))
        // find() prefers the newest window, so this tap hits the dialog's button.
        tap("Hof löschen")
        waitFor { db.hoefe().none { it.name == "Lindenhof" } }
        // gone on the server too: a fresh pull of the user's farms doesn't bring it back
        runBlocking { st.cloud.refreshHoefe() }
        assertTrue(db.hoefe().none { it.name == "Lindenhof" })
        // Clears the online state this test leaves behind.
        reset()
    }

    @Test fun onlineAccountChangesPasswordAndIsDeleted(): Unit = with(Online) {
        val st = ownerInSettings()
        assertTrue(shown("anna@hof.de") && shown("Hof löschen"))
        type("bisheriges Passwort", PW)
        // "kurz" is under the 8-character minimum and is refused with a toast.
        type("neues Passwort", "kurz")
        type("neues Passwort wiederholen", "kurz")
        tap("Speichern")
        waitFor { ShadowToast.getTextOfLatestToast() == "Fehler: neues Passwort zu kurz (ab 8 Zeichen)" }
        type("neues Passwort", "Ei#Neu2025")
        type("neues Passwort wiederholen", "Ei#Neu2025")
        tap("Speichern")
        // Changing it back works only with the new one in force.
        waitFor { runCatching { runBlocking { st.cloud.changePassword("Ei#Neu2025", PW) } }.isSuccess }

        tap("Konto löschen")
        assertTrue(shown("Konto endgültig löschen?"))
        // Deleting stays disabled until the password is typed.
        assertFalse(enabled("Löschen"))
        window(roots().last()).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(PW))
        settle()
        tap("Löschen")
        waitFor { shown("Online anmelden") }
        assertEquals("Konto gelöscht", ShadowToast.getTextOfLatestToast())
        // After deletion, the local farm with its first stall exists again.
        assertEquals(listOf("Mein Hof", "Stall 1"), db.places().map { it.name }.sorted())
        // The deleted account can no longer sign in.
        assertTrue(runCatching { runBlocking { st.cloud.login("anna@hof.de", PW, false) } }.isFailure)
        reset()
    }
}
