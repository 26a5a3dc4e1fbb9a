/*
 * Drives MainActivity through the bug-report and admin screens against the online backend that
 * Online sets up, then reads the stored Firestore documents and Storage files directly to check
 * them. Each test resets Online before and after it runs. The report test shows the per-user 30 s
 * limit. That limit is kept in a "bugLimits" document keyed by uid, and thirtySecondsLater
 * backdates its "last" time so that exactly one more report gets through. The admin test submits
 * two reports from a second phone without the UI. It grants admin rights by writing an "admins"
 * document, and then moves one report to "in_progress" through the screen.
 */
package de.ixmelix.eier

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ActivityScenario
import com.google.firebase.Timestamp
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Bug reports and the admin area, on the cloud stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2600dp")
class AdminTest : ScreenDriver() {
    /**
     * Resetting on both sides clears sign-ins and FirebaseApps left by a failed test before the
     * next one starts.
     */
    @Before fun setUp() = Online.reset()
    @After fun tearDown() = Online.reset()

    /**
     * Writes a 600×400 JPEG filled with one colour into the app cache and returns the file. Each
     * call overwrites the same file, which both tests use as the attached screenshot.
     */
    private fun screenshot() = File(Online.app.cacheDir, "screen.jpg").also { f ->
        val bmp = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        Canvas(bmp).drawColor(Color.rgb(200, 120, 40))
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** A verified account on [st] with its own farm. */
    private fun signedIn(st: AppState, email: String, name: String) = runBlocking {
        Online.account(st, email, name)
        // createHof returns the id of the new farm, and making it active lets the launched app
        // open on that farm instead of the farm setup.
        st.prefs.activeHof = st.cloud.createHof("$name Hof")
    }

    /** As if 31 s had passed since the last report of [st]. */
    private fun thirtySecondsLater(st: AppState) = runBlocking {
        // A Firestore update needs the document to exist, so this only works after a first report
        // from this user. A time 31 s back is just past the 30 s limit.
        st.cloud.fs.collection("bugLimits").document(st.cloud.uid)
            .update(mapOf("last" to Timestamp(Date(System.currentTimeMillis() - 31_000)))).await()
    }

    private fun reports(st: AppState) = runBlocking {
        // Filtering on the uid keeps reports of other accounts in the same project out of the
        // count.
        st.cloud.fs.collection("bugReports").whereEqualTo("uid", st.cloud.uid).get().await().documents
    }

    private fun write(text: String) = type("Was ist passiert?", text)

    /** Starts MainActivity past the splash. */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { settle(1000) }

    /** Taps [text] once it shows. */
    override fun tap(text: String) {
        // Waiting first lets taps follow screens that appear only after a network reply.
        waitFor { shown(text) }
        super.tap(text)
    }

    @Test fun verifiedUserSendsTwoReportsAndAThirdWithin30sIsRefused(): Unit = with(Online) {
        val st = main()
        signedIn(st, "berta@hof.de", "Berta")
        val scenario = launch()
        tap("Mehr"); tap("Fehler melden")
        write("Beim Speichern eines Fotos schließt sich die App.")
        tap("Screenshot anhängen")
        // Robolectric starts no real picker, so the test answers the intent the app started for a
        // result with RESULT_OK and the screenshot's file URI.
        scenario.onActivity { act ->
            val sa = shadowOf(act)
            sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(screenshot())))
        }
        // The button label changes only once the picked image is attached, so the report below is
        // sent with it.
        waitFor { shown("Screenshot ersetzen") }
        tap("Meldung senden")
        waitFor { reports(st).size == 1 }
        waitFor { shown("Danke. Die Meldung wurde gesendet.") }
        // Without this, the second send would also fall inside the 30 s window and be refused like
        // the third.
        thirtySecondsLater(st)
        write("Die Wetterkarte bleibt leer.")
        tap("Meldung senden")
        waitFor { reports(st).size == 2 }
        // A third one right away is refused by the 30 s limit.
        write("Noch etwas.")
        tap("Meldung senden")
        waitFor { shown("Bitte etwa 30 Sekunden bis zur nächsten Meldung warten.") }
        val docs = reports(st)
        assertEquals(2, docs.size)
        // One report has an image and one does not, so the flag must take both values.
        assertEquals(setOf(true, false), docs.map { it.getBoolean("image") }.toSet())
        val withImage = docs.single { it.getBoolean("image") == true }
        // The image is stored under bugReports/<uid>/<report id>/image.jpg; getBytes fails if the
        // file is larger than 2,000,000 bytes.
        val bytes = runBlocking { st.cloud.st.reference.child("bugReports/${st.cloud.uid}/${withImage.id}/image.jpg").getBytes(2_000_000).await() }
        assertTrue(bytes.size > 100)
        // Both reports, sent through the screen, are stored with status "open".
        assertEquals(setOf("open"), docs.map { it.getString("status") }.toSet())
        // Both are listed as the user's own reports.
        waitFor { shown("Die Wetterkarte bleibt leer.") }
        assertTrue(shown("Beim Speichern eines Fotos schließt sich die App."))
    }

    @Test fun adminSeesReportsSetsOneInProgressAndOpensItsImage(): Unit = with(Online) {
        val berta = phone("berta")
        runBlocking { Online.account(berta, "berta@hof.de", "Berta") }
        runBlocking {
            // The image is prepared for a report id made up front and then passed to
            // submitBugReport, without going through the screen.
            val img = prepareBugImage(berta.ctx, Uri.fromFile(screenshot()), newReportId())
            submitBugReport(berta.cloud, berta.ctx, "Foto-Absturz beim Speichern", false, img)
        }
        // The direct calls count against the same limit, so the second submitBugReport needs the
        // backdated time as well.
        thirtySecondsLater(berta)
        runBlocking { submitBugReport(berta.cloud, berta.ctx, "Wetterkarte bleibt leer", true, null) }
        val admin = main()
        signedIn(admin, "chef@hof.de", "Chef")
        // Access to the admin area comes from an "admins" document under the admin's uid, written
        // here straight to Firestore.
        runBlocking { admin.cloud.fs.collection("admins").document(admin.cloud.uid).set(mapOf("label" to "Chef")).await() }

        launch()
        tap("Mehr")
        tap("Admin-Bereich")
        // Waiting for both texts means both the report list and the versions section have loaded.
        waitFor { shown("Foto-Absturz beim Speichern") && shown("App-Versionen") }
        assertTrue(shown("Wetterkarte bleibt leer"))
        assertTrue(shown("berta@hof.de"))

        // "In Arbeit" on the card of the photo report (the chip below its text).
        val textTop = find("Foto-Absturz beim Speichern").boundsInRoot.top
        // Of all nodes in the first root that contain "In Arbeit" and lie below the report text,
        // the topmost is the chip of this card. The filter tab above the text is excluded by the
        // comparison.
        click(window(roots().first()).filter { "In Arbeit" in it.texts() && it.boundsInRoot.top > textTop }.minBy { it.boundsInRoot.top })
        val photoReport = reports(berta).single { it.getBoolean("image") == true }
        // The status is written asynchronously, so the document is polled until it changes.
        waitFor { runBlocking { photoReport.reference.get().await().getString("status") } == "in_progress" }
        // statusBy holds the uid of the admin who changed the status.
        assertEquals(admin.cloud.uid, runBlocking { photoReport.reference.get().await().getString("statusBy") })
        // The open list no longer holds it; under "In Arbeit" it is alone.
        waitFor { !shown("Foto-Absturz beim Speichern") }
        tap("In Arbeit")
        waitFor { shown("Foto-Absturz beim Speichern") }
        assertFalse(shown("Wetterkarte bleibt leer"))

        tap("Bild")
        waitFor { shown("Anhang") }
        // Loaded once the spinner in the dialog is gone (download and decoding take a while on a busy machine).
        waitFor(60_000) { window(roots().last()).none { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        assertTrue(shown("Anhang"))
        // A substring match also catches the error text when it is part of a longer message.
        assertFalse(shown("Bild nicht verfügbar", substring = true))
    }
}
