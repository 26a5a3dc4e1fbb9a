/*
 * Drives MainActivity under Robolectric through Compose semantics to check the app shell: the
 * consent dialog, local sign-in, the tab and More navigation, back handling, the stall and farm
 * pickers and the share and privacy intents. Every test first calls restart, which stores a name
 * unless it is null, sets whether the crash-report question is asked, closes the previous
 * scenario, launches a new one and idles the main looper past the splash. The helpers click, back
 * and startedIntent wrap the common steps, and the first two wait for idle after acting. setUp
 * initialises WorkManager and calls freshBirdTable before each test, and reset turns the shared
 * consent flag off again and closes the scenario.
 */
package de.ixmelix.eier

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** App shell: start, consent, local sign-in, bottom tabs, More rows, back, stall switch, share/privacy intents. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ShellTest {
    // Effects run on the main thread, as on a phone.
    @get:Rule val rule = createEmptyComposeRule(Dispatchers.Main)
    /**
     * Application context handed to Prefs, CrashReports and Db, so values written through it are
     * the ones the restarted activity reads.
     */
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Null until the first restart; each restart closes and replaces it, and reset closes it after
     * the test.
     */
    private var app: ActivityScenario<MainActivity>? = null

    @Before fun setUp() {
        // WorkManager.initialize throws when called a second time in a process, so the guard lets
        // setUp run before every test in the same JVM.
        if (!WorkManager.isInitialized()) WorkManager.initialize(ctx, Configuration.Builder().build())
        freshBirdTable()
    }
    /**
     * askInTests lives on CrashReports, not on the test, so a test that asked for consent would
     * otherwise show the dialog in the tests that follow.
     */
    @After fun reset() { CrashReports.askInTests = false; app?.close() }

    /** (Re)start the app from MainActivity (new AppState from the stored prefs) and wait past the splash. */
    private fun restart(user: String? = "Anna", askConsent: Boolean = false) {
        // A null user writes nothing, so whatever name was stored earlier still decides whether
        // the login screen shows.
        if (user != null) Prefs(ctx).localUser = user
        CrashReports.askInTests = askConsent
        // Closing first keeps one activity alive, and the next launch builds its state from the
        // stored prefs.
        app?.close()
        app = ActivityScenario.launch(MainActivity::class.java)
        // the 900 ms splash waits on the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        rule.waitForIdle()
    }

    private fun text(t: String) = rule.onNodeWithText(t)
    /**
     * performScrollTo fails on nodes outside a scrollable container, so runCatching drops that
     * failure and the click still happens.
     */
    private fun click(t: String) { text(t).apply { runCatching { performScrollTo() } }.performClick(); rule.waitForIdle() }
    /**
     * Going through the dispatcher reaches the composition's back handlers as a real back press
     * would; it needs a prior restart because app is dereferenced with !!.
     */
    private fun back() { app!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
    /**
     * Each call takes the next intent Robolectric recorded, so two calls in a row return different
     * starts.
     */
    private fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test fun firstStartAsksConsentOverLoginAndKeepsTheChoice() {
        restart(user = null, askConsent = true)
        listOf("Absturzberichte", "Einverstanden", "Nein danke", "Eifrig – dein Eier-Tagebuch", "Anzeigename",
            "Anmelden", "Online-Konfiguration importieren").forEach { text(it).assertExists() }
        click("Nein danke")
        text("Absturzberichte").assertDoesNotExist()
        assertTrue(CrashReports.asked(ctx)); assertFalse(CrashReports.enabled(ctx))
        restart(user = null, askConsent = true)
        text("Absturzberichte").assertDoesNotExist()

        // The consent answer is kept in the "cfg" prefs, so clearing them makes the next start ask
        // again.
        ctx.getSharedPreferences("cfg", 0).edit().clear().commit()
        restart(user = null, askConsent = true)
        click("Einverstanden")
        assertTrue(CrashReports.asked(ctx)); assertTrue(CrashReports.enabled(ctx))
    }

    @Test fun localSignInRefusesBlankNameAndIsKeptAfterRestart() {
        restart(user = null)
        // The field is empty at first, so it is found by its label together with the set-text
        // action, which the button does not have.
        val field = rule.onNode(hasSetTextAction() and hasText("Anzeigename"))
        text("Anmelden").assertIsNotEnabled()
        field.performTextReplacement("   ")
        text("Anmelden").assertIsNotEnabled()
        // Surrounding blanks are trimmed before the name is stored, as the assertion below
        // expects.
        field.performTextReplacement("  Anna ")
        text("Anmelden").assertIsEnabled()
        click("Anmelden")
        assertEquals("Anna", Prefs(ctx).localUser)
        rule.onNode(hasText("Heute") and isSelected()).assertExists()
        // With no name passed, only the name stored by the sign-in above keeps the login screen
        // away.
        restart(user = null)
        text("Anzeigename").assertDoesNotExist()
        rule.onNode(hasText("Heute") and isSelected()).assertExists()
    }

    @Test fun privacyLinkOnLoginOpensThePolicy() {
        restart(user = null)
        click("Datenschutzerklärung")
        val i = startedIntent()
        assertEquals(Intent.ACTION_VIEW, i.action); assertEquals(PRIVACY_URL, i.dataString)
    }

    @Test fun bottomTabsReachTheirScreensAndBackGoesHome() {
        restart()
        // Each pair is a tab label and a text that only that tab's screen shows.
        for ((tab, shows) in listOf("Hühner" to "Hühner · Mein Hof", "Auswertung" to "Auswertung · Alle Ställe", "Mehr" to "Wirtschaft")) {
            click(tab)
            text(shows).assertExists()
            rule.onNode(hasText(tab) and isSelected()).assertExists()
            // Back from any tab returns to the Heute tab instead of leaving the app.
            back()
            rule.onNode(hasText("Heute") and isSelected()).assertExists()
        }
    }

    @Test fun moreRowsOpenTheirScreensAndBackReturns() {
        restart()
        // Insertion order is kept, so the rows are visited in the listed order, each starting
        // again from Mehr.
        val rows = linkedMapOf(
            "Futter & Kosten" to "Futter & Kosten", "Vorrat" to "Vorrat", "Verkauf" to "Eierverkauf",
            "Pflegeplan" to "Pflegeplan", "Brut & Küken" to "Brut & Küken", "Einstellungen" to "Einstellungen",
            "Datenschutz & Konto löschen" to "Einstellungen", "Belege" to "📷 Scannen",
            "Artikel & Einkaufsliste" to "🛒 Einkaufsliste", "Hof-Freigaben" to "Freigaben",
            "Wartungsprotokoll" to "Wartungsprotokoll · Alle Ställe", "Fehler melden" to "Screenshot anhängen",
        )
        // The wrapper turns any failure into an AssertionError that names the row, with the
        // original as its cause.
        for ((row, title) in rows) runCatching {
            click("Mehr")
            click(row)
            // "Wirtschaft" is found on the More screen (see the tab test), so its absence shows
            // the row left that screen.
            text("Wirtschaft").assertDoesNotExist()
            text(title).assertExists()
            back()
        }.onFailure { throw AssertionError("More → $row", it) }
        // the TopBar's back arrow (top left, no label) goes to the parent screen: Vorrat → Mehr
        click("Mehr"); click("Vorrat")
        val clickable = rule.onAllNodes(hasClickAction())
        // The back arrow has no text, so it is picked as the first clickable node whose bounds
        // start within 64 px of the top left corner.
        clickable[clickable.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top < 64f && it.boundsInRoot.left < 64f }].performClick()
        rule.waitForIdle()
        text("Wirtschaft").assertExists()
        // offline and without admin role: no admin and no sync row
        text("Admin-Bereich").assertDoesNotExist()
        text("Jetzt synchronisieren").assertDoesNotExist()
    }

    @Test fun shareAppStartsAChooserWithTheLink() {
        restart()
        click("Mehr")
        click("App teilen")
        val chooser = startedIntent()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra overload is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(appLink(ctx)))
    }

    @Test fun stallSwitchChangesTheTitle() {
        val db = Db(ctx).apply { ensureLocal() }
        // The second stall must be stored before restart so the picker lists it next to the first.
        db.putPlace(Place("s2", "stall", "Stall 2", LOCAL_HOF))
        restart()
        click("Alle Ställe ▾")
        click("Stall 2")
        text("Stall 2 ▾").assertExists()
        // choosing the farm again clears the stall filter
        click("Mein Hof ▾")
        // Of all nodes whose text is exactly "Mein Hof", the first is clicked.
        rule.onAllNodes(hasText("Mein Hof"))[0].performClick(); rule.waitForIdle()
        text("Alle Ställe ▾").assertExists()
        assertEquals("", Prefs(ctx).activeStall)
    }

    @Test fun farmSwitchOnlineChangesTheTitleAndMoreOffersSync() = with(Online) {
        reset()
        val anna = main()
        account(anna, "anna@hof.de", "Anna")
        // Both farms are created through the cloud before the app starts, and Auenhof is then made
        // active in the prefs.
        runBlocking { anna.cloud.createHof("Auenhof"); anna.cloud.createHof("Berghof") }
        anna.prefs.activeHof = anna.db.hoefe().first { it.name == "Auenhof" }.id
        // No local name is stored here, so the title shows the active farm from the prefs.
        restart(user = null)
        click("Auenhof ▾")
        click("Berghof")
        text("Berghof ▾").assertExists()
        assertEquals("Berghof", anna.db.hoefe().first { it.id == anna.prefs.activeHof }.name)
        // online, More offers the sync row
        click("Mehr")
        text("Jetzt synchronisieren").assertExists()
        reset()
    }
}
