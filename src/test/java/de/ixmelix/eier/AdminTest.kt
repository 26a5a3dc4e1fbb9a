package de.ixmelix.eier

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.Timestamp
import de.ixmelix.eier.Online.tap
import de.ixmelix.eier.Online.waitText
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 11: report a bug (job 44) and the admin area (job 43), on the cloud stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2600dp")
class AdminTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = Online.reset()
    @After fun tearDown() = Online.reset()

    private fun screenshot() = File(Online.app.cacheDir, "screen.jpg").also { f ->
        val bmp = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        Canvas(bmp).drawColor(Color.rgb(200, 120, 40))
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** A verified account on [st] with its own farm. */
    private fun signedIn(st: AppState, email: String, name: String) = runBlocking {
        Online.account(st, email, name)
        st.prefs.activeHof = st.cloud.createHof("$name Hof")
    }

    /** As if 31 s had passed since the last report of [st]. */
    private fun thirtySecondsLater(st: AppState) = runBlocking {
        st.cloud.fs.collection("bugLimits").document(st.cloud.uid)
            .update(mapOf("last" to Timestamp(Date(System.currentTimeMillis() - 31_000)))).await()
    }

    private fun reports(st: AppState) = runBlocking {
        st.cloud.fs.collection("bugReports").whereEqualTo("uid", st.cloud.uid).get().await().documents
    }

    private fun write(text: String) {
        rule.onNode(hasSetTextAction() and hasText("Was ist passiert?")).performTextReplacement(text)
        rule.waitForIdle()
    }

    @Test fun verifiedUserSendsTwoReportsAndAThirdWithin30sIsRefused(): Unit = with(Online) {
        val st = main()
        signedIn(st, "berta@hof.de", "Berta")
        val scenario = launch(rule)
        rule.tap("Mehr"); rule.tap("Fehler melden")
        write("Beim Speichern eines Fotos schließt sich die App.")
        rule.tap("Screenshot anhängen")
        scenario.onActivity { act ->
            val sa = shadowOf(act)
            sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(screenshot())))
        }
        rule.waitText("Screenshot ersetzen")
        rule.tap("Meldung senden")
        rule.waitUntil(5000) { reports(st).size == 1 }
        rule.waitText("Danke. Die Meldung wurde gesendet.")
        thirtySecondsLater(st)
        write("Die Wetterkarte bleibt leer.")
        rule.tap("Meldung senden")
        rule.waitUntil(5000) { reports(st).size == 2 }
        // A third one right away is refused by the 30 s limit.
        write("Noch etwas.")
        rule.tap("Meldung senden")
        rule.waitText("Bitte etwa 30 Sekunden bis zur nächsten Meldung warten.")
        val docs = reports(st)
        assertEquals(2, docs.size)
        assertEquals(setOf(true, false), docs.map { it.getBoolean("image") }.toSet())
        val withImage = docs.single { it.getBoolean("image") == true }
        val bytes = runBlocking { st.cloud.st.reference.child("bugReports/${st.cloud.uid}/${withImage.id}/image.jpg").getBytes(2_000_000).await() }
        assertTrue(bytes.size > 100)
        assertEquals(setOf("open"), docs.map { it.getString("status") }.toSet())
        // Both are listed as the user's own reports.
        rule.waitText("Die Wetterkarte bleibt leer.")
        assertTrue(rule.onAllNodes(hasText("Beim Speichern eines Fotos schließt sich die App.")).fetchSemanticsNodes().isNotEmpty())
    }

    @Test fun adminSeesReportsSetsOneInProgressAndOpensItsImage(): Unit = with(Online) {
        val berta = phone("berta")
        runBlocking { Online.account(berta, "berta@hof.de", "Berta") }
        runBlocking {
            val img = prepareBugImage(berta.ctx, Uri.fromFile(screenshot()), newReportId())
            submitBugReport(berta.cloud, berta.ctx, "Foto-Absturz beim Speichern", false, img)
        }
        thirtySecondsLater(berta)
        runBlocking { submitBugReport(berta.cloud, berta.ctx, "Wetterkarte bleibt leer", true, null) }
        val admin = main()
        signedIn(admin, "chef@hof.de", "Chef")
        runBlocking { admin.cloud.fs.collection("admins").document(admin.cloud.uid).set(mapOf("label" to "Chef")).await() }

        launch(rule)
        rule.tap("Mehr")
        rule.tap("Admin-Bereich")
        rule.waitText("Foto-Absturz beim Speichern")
        rule.waitText("App-Versionen")
        assertTrue(rule.onAllNodes(hasText("Wetterkarte bleibt leer")).fetchSemanticsNodes().isNotEmpty())
        assertTrue(rule.onAllNodes(hasText("berta@hof.de")).fetchSemanticsNodes().isNotEmpty())

        // "In Arbeit" on the card of the photo report (the chip below its text).
        val textTop = rule.onNode(hasText("Foto-Absturz beim Speichern")).fetchSemanticsNode().boundsInRoot.top
        val chips = rule.onAllNodes(hasText("In Arbeit") and hasClickAction())
        val nodes = chips.fetchSemanticsNodes()
        chips[nodes.indices.filter { nodes[it].boundsInRoot.top > textTop }.minBy { nodes[it].boundsInRoot.top }].performClick()
        val photoReport = reports(berta).single { it.getBoolean("image") == true }
        rule.waitUntil(5000) { runBlocking { photoReport.reference.get().await().getString("status") } == "in_progress" }
        assertEquals(admin.cloud.uid, runBlocking { photoReport.reference.get().await().getString("statusBy") })
        // The open list no longer holds it; under "In Arbeit" it is alone.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Foto-Absturz beim Speichern")).fetchSemanticsNodes().isEmpty() }
        rule.tap("In Arbeit")
        rule.waitText("Foto-Absturz beim Speichern")
        assertFalse(rule.onAllNodes(hasText("Wetterkarte bleibt leer")).fetchSemanticsNodes().isNotEmpty())

        rule.tap("Bild")
        rule.waitText("Anhang")
        // Loaded once the spinner in the dialog is gone (download and decoding take a while on a busy machine).
        rule.waitUntil(60_000) {
            rule.onAllNodes(hasAnyAncestor(isDialog()) and SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
                .fetchSemanticsNodes().isEmpty()
        }
        assertFalse(rule.onAllNodes(hasText("Bild nicht verfügbar", substring = true)).fetchSemanticsNodes().isNotEmpty())
    }
}
