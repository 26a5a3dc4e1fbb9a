/*
 * Online gathers the set-up that the online tests share. It holds a fixed project configuration
 * and a reset of Firestore, Auth and every FirebaseApp. It also builds AppStates for the phone
 * MainActivity runs on and for extra phones with their own storage and FirebaseApp.
 * ComposeTestRule extensions wait for text, scroll lists to it and tap it. CloudTest covers config
 * import, registration and email confirmation, sign-in with password reset and log-out, account
 * deletion, and sync between two phones. sharedFarm follows these steps: both accounts are made,
 * one creates a farm, the other asks to join, the owner approves and the joiner activates it.
 */
package de.ixmelix.eier

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.MainScope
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

/** Online set-up shared by CloudTest and MembershipTest: configuration, stand-in reset, phones. */
internal object Online {
    const val PW = "Huhn#2024"
    /**
     * A minimal configuration JSON that Cloud.parseOptions accepts; importConfigOnLoginScreen
     * shows that an empty project_info is rejected.
     */
    val CFG = """{"project_info":{"project_id":"eifrig-test","storage_bucket":"eifrig-test.firebasestorage.app"},
        "client":[{"client_info":{"mobilesdk_app_id":"1:42:android:eier","android_client_info":
        {"package_name":"de.ixmelix.eier"}},"api_key":[{"current_key":"test-key"}]}]}"""
    val app: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * All FirebaseApps are deleted so phone() can register its named apps again; initializeApp
     * throws when an app with that name already exists.
     */
    fun reset() {
        // Host only: the merged manifest's startup provider would initialize WorkManager on a phone;
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        FirebaseFirestore.resetForTests()
        FirebaseAuth.resetForTests()
        FirebaseApp.getApps(app).forEach { it.delete() }
    }

    /** Every phone here has a fresh database. */
    private fun newDb() = freshBirdTable()

    /** The phone MainActivity runs on: its AppState sees the same database, prefs and sign-in. */
    fun main(): AppState = newDb().let { AppState(app, MainScope()).apply { prefs.fbJson = CFG } }

    /** Another phone: own database, prefs and files, and its own FirebaseApp of the same project. */
    fun phone(name: String): AppState {
        // Each extra phone keeps its data in its own folder, such as phone-ben, beside the app's
        // files folder.
        val dir = File(app.filesDir.parentFile, "phone-$name")
        // Databases, files and cache are redirected into that folder, and preference names get the
        // phone's name as a prefix. Everything else goes to the app context.
        val ctx = object : ContextWrapper(app) {
            override fun getDatabasePath(n: String) = File(dir, n).also { dir.mkdirs() }
            override fun getSharedPreferences(n: String, mode: Int): SharedPreferences =
                app.getSharedPreferences("$name-$n", mode)
            override fun getFilesDir() = File(dir, "files").apply { mkdirs() }
            override fun getCacheDir() = File(dir, "cache").apply { mkdirs() }
        }
        newDb()
        val st = AppState(ctx, MainScope()).apply { prefs.fbJson = CFG }
        // A FirebaseApp named eier-<name> keeps this phone's sign-in apart from the default app of
        // the main phone.
        val fb = FirebaseApp.initializeApp(app, Cloud.parseOptions(CFG, app.packageName), "eier-$name")
        // Cloud keeps its FirebaseApp in a private field "app", so reflection swaps in this
        // phone's named app.
        Cloud::class.java.getDeclaredField("app").apply { isAccessible = true }.set(st.cloud, fb)
        return st
    }

    /** Registers [email], confirms it as the mail link would and signs in with a local name. */
    fun account(st: AppState, email: String, name: String) = runBlocking {
        // Called with true to create the account here. Signing in with false later fails once the
        // account is deleted.
        st.cloud.login(email, PW, true)
        FirebaseAuth.verifyEmailForTests(email)
        // reloadVerified picks up the confirmation just marked on the account.
        st.cloud.reloadVerified()
        st.prefs.localUser = name
    }

    /**
     * Runs the tasks queued on the main looper, such as listener callbacks and posted toasts.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts MainActivity past the splash. */
    fun launch(rule: ComposeTestRule): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { rule.mainClock.advanceTimeBy(1000); rule.waitForIdle() }

    /** Waits for [text], scrolling lists that hold it into view. */
    fun ComposeTestRule.waitText(text: String) = waitUntil(5000) {
        // True once the text exists, or once some scrollable container could scroll to a node
        // holding it. performScrollToNode throws when no match is found, hence runCatching.
        onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() ||
            onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText(text)) }.isSuccess
            }
    }

    fun ComposeTestRule.tap(text: String) {
        waitText(text)
        // Takes the first clickable match. performScrollTo fails outside a scrollable container,
        // so its failure is ignored. Compose idle, then the main looper, then Compose again lets
        // callbacks and the recomposition they cause finish before the next step.
        onAllNodes(hasText(text) and hasClickAction())[0].apply { runCatching { performScrollTo() } }.performClick()
        waitForIdle()
        idle()
        waitForIdle()
    }

    fun ComposeTestRule.type(label: String, value: String) {
        waitText(label)
        // onNodeWithText fails unless exactly one node shows the label.
        onNodeWithText(label).performTextReplacement(value)
        waitForIdle()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp-mdpi")
class CloudTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = Online.reset()
    @After fun tearDown() = Online.reset()

    private fun pickFile(scenario: ActivityScenario<MainActivity>, button: String, file: File) = with(Online) {
        rule.tap(button)
        scenario.onActivity { act ->
            val sa = shadowOf(act)
            // Drains the intents started for a result until the GET_CONTENT one and drops the
            // others. If none is found, the sequence ends on null and first() throws.
            val pick = generateSequence { sa.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
            sa.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        rule.waitForIdle()
    }

    @Test
    fun importConfigOnLoginScreen(): Unit = with(Online) {
        // Without fbJson the app starts unconfigured, on the import screen.
        val st = main().apply { prefs.fbJson = null }
        val scenario = launch(rule)
        // A file that Cloud.parseOptions rejects leaves the app offline.
        pickFile(scenario, "Online-Konfiguration importieren", File(app.cacheDir, "bad.json").apply { writeText("""{"project_info":{}}""") })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fehler"))
        // A rejected file leaves the stored configuration null.
        assertNull(st.prefs.fbJson)
        assertFalse(st.cloud.configured)
        pickFile(scenario, "Online-Konfiguration importieren", File(app.cacheDir, "eifrig.json").apply { writeText(CFG) })
        assertEquals("Online-Konfiguration übernommen", ShadowToast.getTextOfLatestToast())
        assertTrue(st.cloud.configured)
        rule.waitText("Online anmelden")
    }

    @Test
    fun registerVerifyAndEnter(): Unit = with(Online) {
        val st = main()
        launch(rule)
        rule.type("Anzeigename", "Anna")
        rule.type("E-Mail", "anna@hof.de")
        // The first tap switches to registration, which shows the two password fields typed next.
        rule.tap("Konto erstellen")
        rule.type("Passwort", PW)
        rule.type("Passwort wiederholen", PW)
        rule.tap("Konto erstellen")
        rule.waitText("Bitte bestätige deine E-Mail-Adresse")
        // sentMails logs each mail as kind:address.
        assertEquals(listOf("verify:anna@hof.de"), FirebaseAuth.sentMails)
        assertEquals("Anna", st.prefs.localUser)
        // Before the link is opened the check says so; resending starts the 60 s wait.
        rule.tap("Ich habe bestätigt")
        assertEquals("Noch nicht bestätigt. Bitte tippe zuerst auf den Link in der E-Mail.", ShadowToast.getTextOfLatestToast())
        rule.tap("E-Mail erneut senden")
        rule.waitText("E-Mail erneut senden (60 s)")
        // The resend adds a second confirmation mail to the same address.
        assertEquals(2, FirebaseAuth.sentMails.count { it == "verify:anna@hof.de" })
        FirebaseAuth.verifyEmailForTests("anna@hof.de")
        rule.tap("Ich habe bestätigt")
        assertEquals("Danke, deine E-Mail-Adresse ist bestätigt.", ShadowToast.getTextOfLatestToast())
        // Online without a farm: the farm setup follows.
        rule.waitText("Name des neuen Hofs")
        assertTrue(st.online)
    }

    @Test
    fun signInResetAndLogOut(): Unit = with(Online) {
        val st = main()
        // The account exists but is signed out and still unconfirmed before the UI signs in.
        runBlocking { st.cloud.login("ben@hof.de", PW, true); st.cloud.logout() }
        launch(rule)
        rule.type("Anzeigename", "Ben")
        rule.type("E-Mail", "ben@hof.de")
        rule.type("Passwort", "falsch123")
        rule.tap("Online anmelden")
        assertEquals("E-Mail oder Passwort ist falsch.", ShadowToast.getTextOfLatestToast())
        rule.tap("Passwort vergessen – Reset-Link senden")
        rule.waitForIdle()
        // The reset mail is sent to the address typed above.
        assertTrue("reset:ben@hof.de" in FirebaseAuth.sentMails)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Falls ein Konto existiert"))
        rule.type("Passwort", PW)
        rule.tap("Online anmelden")
        // Not yet confirmed: the verify screen, from which the user can sign out again.
        rule.waitText("Mit anderer E-Mail anmelden")
        rule.tap("Mit anderer E-Mail anmelden")
        rule.waitText("Online anmelden")
        // Signing out from the confirmation screen clears both the email and the local name.
        assertNull(st.cloud.email)
        assertNull(st.prefs.localUser)
    }

    @Test
    fun deleteAccountRemovesLoneFarmsAndLeavesSharedOnes(): Unit = with(Online) {
        val (anna, ben, shared) = sharedFarm()
        runBlocking {
            // Anna alone on "Solo"; on the shared farm Ben is a member too.
            val solo = anna.cloud.createHof("Solo")
            // One entry on the lone farm, pushed by sync, so that the deletion has data to remove.
            anna.db.put(Entry(date = LocalDate.now(), colors = mapOf("braun" to 3), hof = solo))
            anna.cloud.sync(solo, anna.photoDir)
            val fs = anna.cloud.fs
            assertEquals(1, fs.collection("hoefe").document(solo).collection("entries").get().await().documents.size)

            // A wrong password is refused before anything is deleted.
            assertTrue(runCatching { anna.cloud.deleteAccount("falsch") }.isFailure)
            assertTrue(fs.collection("hoefe").document(solo).get().await().exists())
            assertEquals("anna@hof.de", anna.cloud.email)

            anna.cloud.deleteAccount(PW)
            assertFalse(fs.collection("hoefe").document(solo).get().await().exists())
            assertTrue(fs.collection("hoefe").document(solo).collection("entries").get().await().isEmpty)
            val left = fs.collection("hoefe").document(shared).get().await()
            // Anna leaves the shared farm's members, and ownership passes to the remaining member.
            assertEquals(listOf(ben.cloud.uid), left.get("members"))
            assertEquals(ben.cloud.uid, left.getString("owner"))
            assertNull(anna.cloud.email)
            val gone = runCatching { anna.cloud.login("anna@hof.de", PW, false) }.exceptionOrNull()
            // After deletion, signing in fails with the error code for a missing user.
            assertEquals("ERROR_USER_NOT_FOUND", (gone as FirebaseAuthException).errorCode)
        }
    }

    /** Anna (MainActivity) and Ben (another phone) share one farm. */
    private fun sharedFarm(): Triple<AppState, AppState, String> = with(Online) {
        val anna = main()
        val ben = phone("ben")
        account(anna, "anna@hof.de", "Anna")
        account(ben, "ben@hof.de", "Ben")
        val hof = runBlocking {
            // The farm id returned by createHof also serves as the code for joining.
            val code = anna.cloud.createHof("Sonnenhof")
            ben.cloud.joinHof(code)
            // single() requires exactly one pending request, Ben's; true approves it.
            anna.cloud.decideAdmission(anna.cloud.pendingAdmissionRequests(code).requests.single(), true)
            ben.cloud.activateApprovedHof(code)
            code
        }
        // Both phones need the farm as their active farm for sync and the screens.
        anna.prefs.activeHof = hof
        ben.prefs.activeHof = hof
        Triple(anna, ben, hof)
    }

    @Test
    fun syncBetweenTwoPhones(): Unit = with(Online) {
        val (anna, ben, hof) = sharedFarm()
        // The new farm has one stall, which single() confirms.
        val stall = anna.db.stalls(hof).single().id
        File(anna.photoDir, "ei.jpg").writeBytes(byteArrayOf(1, 2, 3, 4))
        val day = LocalDate.of(2024, 5, 1)
        // 4 + 2 eggs give the count of 6 checked on Ben's phone.
        val entry = Entry(date = day, colors = mapOf("braun" to 4, "weiß" to 2), photo = "ei.jpg", user = "Anna", hof = hof, stall = stall)
        anna.db.put(entry)
        anna.db.putHens(Hens(day, 7, hof = hof, stall = stall))
        val bird = Bird(hof = hof, stall = stall, name = "Berta", breed = "Sussex")
        anna.db.putBird(bird)
        anna.db.putDiary(DiaryEntry(hof = hof, bird = bird.id, text = "Mauser"))
        anna.db.putRec(Rec("sale-1", hof, "sale", """{"qty":10}"""))
        // Anna's app pushes on its own: opening the farm starts the listeners, whose first snapshot syncs.
        launch(rule)
        // The wait ends once no hens row is dirty any more, that is once all have been pushed.
        // idle() on each poll lets the listener callbacks run.
        rule.waitUntil(5000) { idle(); anna.db.hens(hof).none { it.dirty } }
        runBlocking { ben.syncNow() }
        val got = ben.db.get(entry.uuid)!!
        assertEquals(6, got.count)
        assertEquals("Anna", got.user)
        assertFalse(got.dirty)
        assertEquals(7, ben.hensOn(day))
        assertEquals("Berta", ben.db.birds(hof).single().name)
        assertEquals("Mauser", ben.db.diaryRaw("WHERE hof=?", arrayOf(hof)).single().text)
        assertEquals("""{"qty":10}""", ben.db.recsRaw("WHERE id=?", arrayOf("sale-1")).single().data)
        // The photo arrives byte for byte.
        assertTrue(File(ben.photoDir, "ei.jpg").readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)))
        // Last writer wins: an older local edit does not overwrite the newer one on the server.
        ben.db.put(got.copy(note = "alt", updatedAt = entry.updatedAt - 1000, dirty = false))
        runBlocking { ben.syncNow() }
        assertEquals("", ben.db.get(entry.uuid)!!.note)
    }

    @Test
    fun liveUpdateFromAnotherPhone(): Unit = with(Online) {
        val (anna, ben, hof) = sharedFarm()
        launch(rule)
        rule.waitForIdle()
        // Ben saves an entry on his phone; Anna's listeners pull it without her doing anything.
        val e = Entry(date = LocalDate.now(), colors = mapOf("grün" to 5), user = "Ben", hof = hof)
        ben.db.put(e)
        runBlocking { ben.syncNow() }
        // Anna does not call syncNow; idle() on each poll lets her listeners deliver the entry.
        rule.waitUntil(5000) { idle(); anna.db.get(e.uuid) != null }
        assertEquals(5, anna.db.get(e.uuid)!!.count)
    }
}
