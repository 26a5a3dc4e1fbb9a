/*
 * Robolectric tests of creating, joining and sharing farms, each with two simulated users built
 * through Online: main() is the phone MainActivity runs on, and phone("ben") is a second phone
 * whose actions go straight through its cloud API. Online.reset() runs before and after each test,
 * so cloud and local state start empty every time. Taps, typing and waits use Online's extensions
 * on an empty compose rule, which launch(rule) fills with the activity. Assertions then read the
 * cloud documents, prefs and local Db of either user.
 */
package de.ixmelix.eier

import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import de.ixmelix.eier.Online.tap
import de.ixmelix.eier.Online.type
import de.ixmelix.eier.Online.waitText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp-mdpi")
class MembershipTest {
    /**
     * Empty rule: no activity exists until launch(rule) starts one.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = Online.reset()
    @After fun tearDown() = Online.reset()

    /** Anna signed in on MainActivity's phone, Ben on a second phone. */
    private fun people(): Pair<AppState, AppState> = with(Online) {
        // main() is tied to the activity's phone, phone("ben") to a second one; account() signs
        // each in with its own address and display name.
        val anna = main()
        val ben = phone("ben")
        account(anna, "anna@hof.de", "Anna")
        account(ben, "ben@hof.de", "Ben")
        anna to ben
    }

    @Test
    fun createFarmAndShareItsCode(): Unit = with(Online) {
        val (anna, _) = people()
        val scenario = launch(rule)
        rule.type("Name des neuen Hofs", "Sonnenhof")
        rule.tap("Hof anlegen")
        rule.waitText("Mehr")
        // After creating the farm, the active-farm pref holds its code, which is also the id of
        // its cloud document.
        val code = anna.prefs.activeHof!!
        assertTrue(newHofCode(code))
        // The farm document records the creator as owner and as the only member.
        val doc = runBlocking { anna.cloud.fs.collection("hoefe").document(code).get().await() }
        assertEquals(anna.cloud.uid, doc.getString("owner"))
        assertEquals(listOf(anna.cloud.uid), doc.get("members"))
        // A new farm starts with one stall.
        assertEquals(listOf("Stall 1"), anna.db.stalls(code).map { it.name })
        rule.tap("Mehr")
        rule.tap("Einstellungen")
        rule.tap("Hofcode teilen")
        scenario.onActivity { act ->
            val sent = shadowOf(act).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Hofcode $code"))
        }
    }

    @Test
    fun askToJoinThenOpenAfterApproval(): Unit = with(Online) {
        val (anna, ben) = people()
        // The second user creates the farm through the API, so only the first user goes through
        // the screens.
        val code = runBlocking { ben.cloud.createHof("Bens Hof") }
        launch(rule)
        // A code of the wrong length is refused before anything is written.
        rule.type("Hofcode (6 oder 8 Zeichen)", "ABC12")
        rule.tap("Aufnahme anfragen")
        // The refusal arrives as a toast, not as on-screen text.
        assertEquals("Fehler: Bitte den Hofcode (6 oder 8 Zeichen) eingeben.", ShadowToast.getTextOfLatestToast())
        // Typed in lower case; the status line still shows the code in its created form.
        rule.type("Hofcode (6 oder 8 Zeichen)", code.lowercase())
        rule.tap("Aufnahme anfragen")
        rule.waitText("Hofcode $code · Wartet auf Freigabe")
        // Ben approves on his phone (what his "Freigeben" dialog calls).
        runBlocking { ben.cloud.decideAdmission(ben.cloud.pendingAdmissionRequests(code).requests.single(), true) }
        // The status is reloaded only on this tap, after the approval made on the other phone.
        rule.tap("Aktualisieren")
        rule.waitText("Hofcode $code · Freigegeben")
        rule.tap("Öffnen")
        rule.waitText("Mehr")
        // The first user becomes a member, not the owner.
        assertEquals(code, anna.hof?.id)
        assertFalse(anna.hof!!.owner)
        // The user document lists the joined farm.
        assertEquals(listOf(code), runBlocking { anna.cloud.fs.collection("users").document(anna.cloud.uid).get().await() }.get("hoefe"))
    }

    @Test
    fun approveOnAdmissionScreen(): Unit = with(Online) {
        val (anna, ben) = people()
        // hofSetupJoin files the second user's admission request for the new farm.
        val code = runBlocking { anna.cloud.createHof("Sonnenhof").also { hofSetupJoin(ben, mutableStateOf(it)) } }
        // Makes the new farm active, so "Hof-Freigaben" lists requests for it.
        anna.prefs.activeHof = code
        launch(rule)
        rule.tap("Mehr")
        rule.tap("Hof-Freigaben")
        rule.waitText("ben@hof.de")
        rule.tap("Freigeben")
        rule.waitText("Mitglied freigeben?")
        // "Freigeben" appears both on the request row and in the dialog; the matcher picks the
        // dialog's clickable one.
        rule.onNode(hasText("Freigeben") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
        rule.waitText("Keine offenen Beitrittsanfragen.")
        val members = runBlocking { anna.cloud.fs.collection("hoefe").document(code).get().await() }.get("members")
        // The member list keeps order: owner first, then the approved member.
        assertEquals(listOf(anna.cloud.uid, ben.cloud.uid), members)
        // Ben sees the approval and opens the farm.
        val own = runBlocking { ben.cloud.ownAdmissionRequests() }.requests.single()
        assertEquals("approved", own.status)
        runBlocking { ben.openKnownHof(own.code) }
        assertEquals(code, ben.hof?.id)
    }

    @Test
    fun cancelOwnRequest(): Unit = with(Online) {
        val (anna, ben) = people()
        val code = runBlocking { ben.cloud.createHof("Bens Hof") }
        launch(rule)
        rule.type("Hofcode (6 oder 8 Zeichen)", code)
        rule.tap("Aufnahme anfragen")
        rule.waitText("Hofcode $code · Wartet auf Freigabe")
        // "Abbrechen" withdraws the pending request.
        rule.tap("Abbrechen")
        rule.waitText("Hofcode $code · Zurückgezogen")
        rule.waitText("Erneut anfragen")
        // The owner no longer sees any pending request.
        assertTrue(runBlocking { ben.cloud.pendingAdmissionRequests(code) }.requests.isEmpty())
        // A withdrawn request grants nothing.
        assertTrue(runCatching { runBlocking { anna.cloud.activateApprovedHof(code) } }.isFailure)
        assertNull(anna.hof)
    }

    @Test
    fun adminSeesAdminArea(): Unit = with(Online) {
        val (anna, ben) = people()
        runBlocking {
            // Grants admin by a document keyed by the user's uid.
            anna.cloud.fs.collection("admins").document(anna.cloud.uid).set(mapOf("label" to "Anna")).await()
            anna.prefs.activeHof = anna.cloud.createHof("Sonnenhof")
            // Other branches of the role check: no grant, a grant by lower-case e-mail.
            assertEquals(AdminRole.NONE, adminRole(ben.cloud))
            // The second grant path: a document keyed by the lower-case e-mail.
            ben.cloud.fs.collection("adminEmails").document("ben@hof.de").set(mapOf("label" to "Ben")).await()
            assertEquals(AdminRole.ADMIN, adminRole(ben.cloud))
        }
        launch(rule)
        rule.tap("Mehr")
        rule.waitText("Admin-Bereich")
        // Signing in also stamped the usage presence.
        rule.waitUntil(5000) {
            runBlocking { anna.cloud.fs.collection("presence").document(anna.cloud.uid).get().await() }.exists()
        }
        val p = runBlocking { anna.cloud.fs.collection("presence").document(anna.cloud.uid).get().await() }
        // One farm in total, and one of them owned.
        assertEquals(1L, p.getLong("hofs"))
        assertEquals(1L, p.getLong("ownedHofs"))
    }
}
