/*
 * Drives MainActivity under Robolectric with native graphics and checks the egg log through
 * Compose semantics. It covers entries entered by hand and from a generated photo, editing and
 * deleting them, assigning hens to detected eggs, and refusing a broken-egg loss larger than the
 * day's stock. Each test seeds the "cfg" preferences, initializes WorkManager and runs
 * freshBirdTable in setUp, launches the activity with start, then finds nodes by visible text
 * through show and click. Results are checked both on screen and directly through Db, which is
 * closed after every test.
 */
package de.ixmelix.eier

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Home, day view, entries by hand and from a photo, hens, colours, broken eggs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EggLogTest {
    /**
     * An empty compose rule owns no activity, so each test launches MainActivity itself with
     * ActivityScenario and the rule only reads that activity's semantics tree.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Captured once per test instance; every expected date string and day sum below is derived
     * from this value.
     */
    private val today = LocalDate.now()
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Created on first access; for a test that never touches it, that first access is the close in
     * closeDb.
     */
    private val db by lazy { Db(app) }

    @Before fun setUp() {
        // commit writes synchronously, so the user name, consent flag and update-check time are
        // stored before start launches the activity.
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        // WorkManager.initialize throws if it has already run in this process, hence the guard.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        freshBirdTable()
    }

    @After fun closeDb() = db.close()

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Moves the Compose test clock 1000 ms forward so time-based startup work has elapsed
        // before the first lookup.
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
    }

    /**
     * Polls for up to 10 000 ms until at least one node carries the text; substring = true also
     * accepts nodes whose text merely contains it, such as "1 Gesprenkelt" inside a longer colour
     * summary.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The node, brought into view: a lazy list scrolls it into composition, a column into sight. */
    private fun show(m: SemanticsMatcher): SemanticsNodeInteraction {
        // A lazy list composes only visible items, so when nothing matches yet, the first
        // vertically scrollable lazy list scrolls until a matching node is composed.
        if (rule.onAllNodes(m).fetchSemanticsNodes().isEmpty())
            rule.onAllNodes(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                .onFirst().performScrollToNode(m)
        // performScrollTo then brings the node into sight inside an ordinary scrolling column;
        // runCatching ignores the failure when it has no such parent.
        return rule.onNode(m).also { n -> runCatching { n.performScrollTo() } }
    }

    /**
     * Requiring a click action and the enabled state skips plain labels and disabled buttons with
     * the same text; waitForIdle lets the recomposition after the click finish.
     */
    private fun click(text: String) { show(hasText(text) and hasClickAction() and isEnabled()).performClick(); rule.waitForIdle() }
    /**
     * Runs on the main thread through the OnBackPressedDispatcher, the same path the system back
     * button takes.
     */
    private fun back() { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }

    /** Colour steppers in the entry editor, in the order of the colour list. */
    private fun plus(colour: Int, times: Int = 1) = repeat(times) {
        // colour indexes the "mehr" buttons in tree order, so plus(0, 3) taps the first colour's
        // stepper three times.
        rule.onAllNodesWithContentDescription("mehr")[colour].performScrollTo().performClick()
    }

    @Test fun entriesOnTwoDays_edit_delete_sums_andLayingRate() {
        start()
        // today, with a new colour of its own
        click("Eier ohne Foto eintragen")
        waitFor("Neuer Eintrag")
        // Three eggs of the first colour and two of the third; together with one egg of the new
        // colour below, the total is 6.
        plus(0, 3); plus(2, 2)
        show(hasSetTextAction() and hasText("Neue Farbe")).performTextInput("Gesprenkelt")
        click("Hinzufügen")
        // The new colour's stepper follows the DEFAULT_COLORS.size built-in ones, so this index
        // adds one egg to it.
        plus(DEFAULT_COLORS.size)
        rule.onNodeWithText("Insgesamt gelegt: 6 Eier (inkl. kaputt)").assertExists()
        click("Speichern")
        waitFor("6 Eier")
        waitFor("1 Gesprenkelt", substring = true)
        // Only the added colour is expected in the "colors" preference, not the built-in ones.
        assertEquals("Gesprenkelt", app.getSharedPreferences("cfg", 0).getString("colors", null))

        // flock size for the laying rate
        show(hasSetTextAction() and hasText("Legehennen · Stall 1")).performTextInput("8")
        // With 8 laying hens and 6 eggs, the rate is 6 / 8 = 75 %.
        click("Speichern")
        waitFor("6 Eier  ·  Legequote 75 %")
        back()
        click("Auswertung")
        waitFor("Ø Legequote")
        waitFor("75 %")

        // yesterday, from the day pager
        click("Heute")
        // The "Vortag" arrow pages the day view back one day, so the entry saved next is dated
        // yesterday.
        rule.onNodeWithContentDescription("Vortag").performClick()
        rule.waitForIdle()
        click("Eier ohne Foto nachtragen")
        plus(1, 4)
        click("Speichern")
        waitFor(today.minusDays(1).format(DFMT))
        waitFor("4 Eier")
        // a flock size holds from its day on, so yesterday has no laying rate
        rule.onNodeWithText("Legequote", substring = true).assertDoesNotExist()

        // Home: year, month and day sums
        back()
        // Yesterday's 4 eggs join today's year or month sum only when yesterday lies in the same
        // year or month; on the first of a month, the month row shows 6 while the year row may
        // show 10.
        val sameMonth = today.minusDays(1).month == today.month
        val sameYear = today.minusDays(1).year == today.year
        // 6 + 4 = 10 when both days share the year, otherwise only today's 6.
        show(hasText("▾ ${today.year}") and hasText("${if (sameYear) 10 else 6} 🥚")).assertExists()
        show(hasText("▾ ${monthName(today.monthValue)}") and hasText("${if (sameMonth) 10 else 6} 🥚")).assertExists()
        if (sameMonth) show(hasText(today.minusDays(1).format(DFMT)) and hasText("4 🥚")).assertExists()

        // edit today's entry: one white egg less
        show(hasText(today.format(DFMT)) and hasText("6 🥚")).performClick()
        rule.waitForIdle()
        click("6 Eier")
        waitFor("Eintrag bearbeiten")
        // The first "weniger" stepper removes one egg of the first colour, leaving 5; with 8 hens,
        // 5 / 8 = 62.5 % is shown rounded as 63 %.
        rule.onAllNodesWithContentDescription("weniger")[0].performScrollTo().performClick()
        click("Speichern")
        waitFor("5 Eier  ·  Legequote 63 %")

        // delete yesterday's entry from the day pager
        back()
        rule.onNodeWithContentDescription("Vortag").performClick()
        rule.waitForIdle()
        click("4 Eier")
        waitFor("Eintrag bearbeiten")
        click("Löschen")
        waitFor("Legeeintrag samt zugehörigem „Davon kaputt“ löschen?")
        // The confirmation adds a second clickable "Löschen"; onLast takes the later one in tree
        // order.
        rule.onAllNodes(hasText("Löschen") and hasClickAction()).onLast().performClick()
        waitFor("Keine Einträge an diesem Tag.")
        // Yesterday's entry stays in everything() with deleted = true, while entries() sums only
        // today's remaining 5 eggs.
        assertEquals(listOf(true), db.everything().filter { it.date == today.minusDays(1) }.map { it.deleted })
        assertEquals(5, db.entries(LOCAL_HOF, null).sumOf { it.count })
    }

    /** A photo of light eggs in a row on dark straw, one oval per colour. */
    private fun eggPhoto(f: File, vararg colours: Int) = f.also {
        // An 800 × 600 bitmap, filled with the background colour before the ovals are drawn.
        val bmp = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply {
            drawColor(Color.rgb(70, 55, 35))
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            // Each oval is 110 px wide and 140 px high, starting at x = 60 and stepping 180 px;
            // four ovals span x 60 to 710 inside the 800-px width without touching.
            colours.forEachIndexed { i, c -> p.color = c; drawOval(RectF(60f + i * 180f, 230f, 170f + i * 180f, 370f), p) }
        }
        // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun photoFromGallery_countedByDetector_savedWithPhoto() {
        val img = eggPhoto(File(app.cacheDir, "eggs.png"), Color.WHITE, Color.rgb(176, 122, 74), Color.WHITE, Color.rgb(235, 210, 174))
        start()
        click("Aus Galerie")
        scenario.onActivity { a ->
            val req = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(img)))
        }
        waitFor("Neuer Eintrag")
        waitFor("4 Eier erkannt")
        waitFor("Automatischer Vorschlag: 4 Eier", substring = true)
        click("Speichern")
        waitFor("4 Eier")
        // the suggested colours are the detector's eggs as EggCounter measures them on the stored photo
        val e = db.entries(LOCAL_HOF, null).single()
        val photo = File(Backup.photoDir(app), e.photo!!)
        // Re-runs EggCounter.analyze on the stored copy, loaded at ANALYSIS_SIDE, so the saved
        // colours must equal a fresh analysis of the saved photo.
        assertEquals(EggCounter.analyze(app, loadBitmap(photo, EggCounter.ANALYSIS_SIDE)!!).colors, e.colors)
    }

    /** Reopening a photo entry suggests per egg the hen whose egg colour fits; the picks are stored. */
    @Test fun eggId_suggestsHenPerEgg_andStoresTheAssignments() {
        db.ensureLocal()
        // stalls(LOCAL_HOF).first() throws on an empty list, so ensureLocal runs first.
        val stall = db.stalls(LOCAL_HOF).first().id
        db.putBird(Bird(hof = LOCAL_HOF, stall = stall, name = "Berta", eggColor = "Weiß"))
        db.putBird(Bird(hof = LOCAL_HOF, stall = stall, name = "Frieda", eggColor = "Braun"))
        // Written straight into the photo directory under the same name the entry stores, so
        // reopening the entry finds the image.
        eggPhoto(File(Backup.photoDir(app), "eggs.png"), Color.WHITE, Color.rgb(176, 122, 74), Color.WHITE)
        db.saveEntryWithBroken(Entry(date = today, colors = mapOf("Weiß" to 2, "Braun" to 1), photo = "eggs.png",
            user = "Tester", hof = LOCAL_HOF, stall = stall), 0)
        start()
        show(hasText(today.format(DFMT)) and hasText("3 🥚")).performClick()
        rule.waitForIdle()
        click("3 Eier")
        waitFor("3 Eier erkannt")
        // Eggs 1 and 3 are expected for Berta and egg 2 for Frieda.
        listOf("1: Berta", "2: Frieda", "3: Berta").forEach { show(hasText(it)).assertExists() }
        // a hen picked by hand, then the suggestion taken back
        click("2: Frieda")
        waitFor("Vorschlag: Frieda", substring = true)
        // Choosing Berta overrides the suggestion for egg 2, so its label becomes "2: Berta" until
        // the suggestion is restored.
        click("Berta")
        click("2: Berta")
        click("Vorschlag übernehmen")
        show(hasText("2: Frieda")).assertExists()
        click("Speichern")
        waitFor("3 Eier")
        val names = db.birds(LOCAL_HOF).associate { it.id to it.name }
        // The assignments are sorted by idx and mapped from bird id to name, so they must follow
        // the final picks in egg order.
        assertEquals(listOf("Berta", "Frieda", "Berta"), db.eggAssigns(LOCAL_HOF).sortedBy { it.idx }.map { names[it.bird] })
        assertTrue(db.eggAssigns(LOCAL_HOF).all { it.ok && it.entry == db.entries(LOCAL_HOF, null).single().uuid })
    }

    @Test fun brokenLossLargerThanStock_isRefused() {
        db.ensureLocal()
        // Six eggs are stored with 0 broken, so 6 is the whole stock for today.
        db.saveEntryWithBroken(Entry(date = today, colors = mapOf("Braun" to 6), user = "Tester",
            hof = LOCAL_HOF, stall = db.stalls(LOCAL_HOF).first().id), 0)
        start()
        show(hasText(today.format(DFMT)) and hasText("6 🥚")).performClick()
        rule.waitForIdle()
        click("Kaputte Eier erfassen")
        val amount = show(hasSetTextAction() and hasText("Anzahl kaputt"))
        // 7 is one more than the 6 in stock, so saving is refused and no broken record is written.
        amount.performTextReplacement("7")
        click("Speichern")
        waitFor("Dafür sind am gewählten Tag nicht genügend Eier übrig.", substring = true)
        assertTrue(db.broken(LOCAL_HOF).isEmpty())
        // the whole stock is allowed
        amount.performTextReplacement("6")
        click("Speichern")
        waitFor("🥚 Kaputte Eier: 6")
        assertEquals(listOf(6), db.broken(LOCAL_HOF).map { it.eggs })
    }
}
