package de.ixmelix.eier

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 7: stock (job 28), sales (29), costs (30) and care plan (34), from MainActivity → Mehr. */
@OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class FarmTest {
    // Effects run on the main looper as on a phone; the default test context resumes them on
    // whichever thread finished a withContext(IO) block, where a toast cannot be shown.
    @get:Rule val rule = createEmptyComposeRule(Dispatchers.Main)
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }
    private val today = LocalDate.now()

    @Before fun setUp() {
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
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

    private fun eggs(date: LocalDate, n: Int) = db.put(Entry(date = date, colors = mapOf("braun" to n)))

    private fun open(vararg path: String) {
        ActivityScenario.launch(MainActivity::class.java)
        settle(1000)
        path.forEach { tap(it) }
    }

    /** Taps [text]; an open dialog is searched first, else the topmost match on screen. */
    private fun tap(text: String) {
        val m = hasText(text) and hasClickAction()
        val inDialog = m and hasAnyAncestor(isDialog())
        val all = rule.onAllNodes(if (rule.onAllNodes(inDialog).fetchSemanticsNodes().isEmpty()) m else inDialog)
        val nodes = all.fetchSemanticsNodes()
        assertTrue("no button $text", nodes.isNotEmpty())
        all[nodes.indices.minBy { nodes[it].boundsInRoot.top }].performClick()
        settle()
    }

    private fun field(label: String): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText(label))

    private fun type(label: String, value: String) {
        field(label).performTextReplacement(value)
        settle()
    }

    /** The add button carries an icon only: the lowest clickable node without text. */
    private fun clickFab() {
        val all = rule.onAllNodes(hasClickAction())
        val nodes = all.fetchSemanticsNodes()
        val i = nodes.indices.filter { nodes[it].config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
            .maxBy { nodes[it].boundsInRoot.bottom }
        all[i].performClick()
        settle()
    }

    /** The text shown right after [label] (the value column of a Line). */
    private fun valueAfter(label: String): String {
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { n -> n.config[SemanticsProperties.Text].joinToString { it.text } }
        return texts[texts.indexOf(label) + 1]
    }

    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    @Test fun stockLotsAgeAndWithdrawalsComeOffTheOldestFirst() {
        val old = today.minusDays(30)
        val fresh = today.minusDays(5)
        eggs(old, 6)
        eggs(fresh, 4)
        open("Mehr", "Vorrat")
        assertEquals("2", valueAfter("Chargen"))
        assertEquals("1", valueAfter("älter als 21 Tage"))
        assertTrue(shown("Sofort kaputte Eier werden aus ihrem eigenen Legeeintrag abgezogen", true))

        clickFab()
        rule.onNodeWithText("Verbraucht / entnommen").assertExists()
        type("Eier", "7")
        tap("Speichern")
        // 7 taken: the 6 oldest eggs go first, 3 of the fresh lot are left.
        assertFalse(shown(dstr(old)))
        assertEquals("3", valueAfter(dstr(fresh)))
        assertEquals("7 Eier", valueAfter("verbraucht"))
        assertEquals("0", valueAfter("älter als 21 Tage"))

        type("Alt ab (Tage)", "3")
        assertEquals("1", valueAfter("älter als 3 Tage"))
        assertEquals(3, db.stock("LOCAL").sumOf { it.second })

        // A broken withdrawal larger than the stock is refused by the stock check.
        clickFab()
        type("Eier", "50")
        type("Grund", BROKEN_REASON)
        tap("Speichern")
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertTrue(db.takes("LOCAL").none { it.reason == BROKEN_REASON })
        assertEquals(3, db.stock("LOCAL").sumOf { it.second })
    }

    @Test fun salesToNewAndExistingCustomersAreMarkedPaid() {
        // A sale from before customers existed: its buyer text becomes a customer once.
        db.putRec(Rec("old", "LOCAL", "sale", Sale("old", today.minusDays(3), "Müller", 10, 3.0).json().toString()))
        open("Mehr", "Verkauf")
        val mueller = db.customers("LOCAL").single()
        assertEquals(custIdFor("LOCAL", "Müller") to 0.3, mueller.id to mueller.price)
        assertEquals(mueller.id, db.sales("LOCAL").single().cust)

        clickFab()
        tap("+ Neu")
        type("Name", "Schmidt")
        rule.onNodeWithText("Summe: 4,00 €").assertExists()
        tap("Speichern")

        clickFab()
        rule.onNodeWithText("Speichern").assertIsNotEnabled()
        tap("Müller")
        type("Eier", "6")
        rule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[1].performClick() // Preis beim Kunden merken
        settle()
        tap("Speichern")
        assertEquals(0.4, db.customers("LOCAL").first { it.name == "Müller" }.price!!, 1e-9)

        rule.onNodeWithText("Offene Zahlungen").assertExists()
        while (shown("Alle bezahlt")) tap("Alle bezahlt")
        assertFalse(shown("Offene Zahlungen"))
        assertTrue(db.sales("LOCAL").let { l -> l.size == 3 && l.all { it.paid } })

        tap("Kunden")
        tap("Müller")
        assertEquals("16", valueAfter("Eier"))
        assertEquals("5,40 €", valueAfter("Umsatz"))
    }

    @Test fun costsInTwoCategoriesAndMonthsMakeTheOverview() {
        eggs(today, 25)
        open("Mehr", "Futter & Kosten")
        clickFab()
        tap(catIcon("Futter") + "  Futter")
        rule.onNodeWithText("Ausgabe eintragen").assertExists()
        // The dialog refuses an amount that is no number.
        type("Betrag (€)", "abc")
        rule.onNodeWithText("Speichern").assertIsNotEnabled()
        type("Betrag (€)", "12,50")
        rule.onNodeWithText("Speichern").assertIsEnabled()
        tap("Speichern")

        val last = today.minusMonths(1).withDayOfMonth(10)
        clickFab()
        tap(catIcon("Tierarzt") + "  Tierarzt")
        tap("Datum: " + dstr(today))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(last.year, last.monthValue - 1, last.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        type("Betrag (€)", "30")
        tap("Speichern")

        val thisMonth = monthName(today.monthValue) + " " + today.year
        val lastMonth = monthName(last.monthValue) + " " + last.year
        assertEquals("12,50 €", valueAfter(thisMonth))
        assertEquals("30,00 €", valueAfter(lastMonth))
        tap(catIcon("Tierarzt") + " Tierarzt")
        assertFalse(shown(thisMonth))
        tap("ganzer Hof")
        assertTrue(shown(lastMonth) && !shown(thisMonth))
        rule.onAllNodes(hasText("Alle")).fetchSemanticsNodes().indices.forEach { rule.onAllNodes(hasText("Alle"))[it].performClick(); settle() }

        tap("Auswertung")
        assertEquals("12,50 €", valueAfter(thisMonth))
        assertEquals("0,50 €", rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString { t -> t.text } }
            .let { it[it.indexOf("pro Ei") - 1] })
        assertTrue(shown("ganz: 30,00 €", true))
        assertEquals(listOf("Futter", "Tierarzt"), db.costs("LOCAL").map { it.cat }.sorted())
    }

    @Test fun presetCareTaskMarkedDoneIsDueAgainAfterItsInterval() {
        open("Mehr", "Pflegeplan")
        tap("Standardaufgaben anlegen")
        assertEquals(CARE_PRESETS.map { it.first }.sorted(), db.tasks("LOCAL").map { it.name }.sorted())
        assertEquals(CARE_PRESETS.size, rule.onAllNodes(hasText("heute fällig")).fetchSemanticsNodes().size)

        rule.onNode(hasText("Erledigt") and hasAnyAncestor(hasText("Stall ausmisten"))).performClick()
        settle()
        assertTrue(shown("fällig am " + dstr(today.plusDays(7)) + " (in 7 Tagen)"))
        assertEquals(today, db.tasks("LOCAL").first { it.name == "Stall ausmisten" }.last)

        // A task never done (no last date) opens with today as its date.
        tap("Entwurmen")
        rule.onNodeWithText("Aufgabe bearbeiten").assertExists()
        rule.onNodeWithText("Zuletzt: " + dstr(today)).assertExists()
    }
}
