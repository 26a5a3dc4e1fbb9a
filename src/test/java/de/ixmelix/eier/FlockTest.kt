package de.ixmelix.eier

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate

/** Jobs 25–27: hen register (with breed/plumage pickers), hen diary, brood and chicks. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp-mdpi")
class FlockTest {
    @get:Rule val compose = createEmptyComposeRule(Dispatchers.Main)
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }

    /** MainActivity past the splash, signed in locally as Anna. */
    @Before fun start() {
        resetHost(app)
        ActivityScenario.launch(MainActivity::class.java)
        // the 900 ms splash waits on the main looper
        compose.mainClock.advanceTimeBy(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        compose.waitForIdle()
        compose.mainClock.autoAdvance = false
    }

    private fun node(text: String) = compose.onNodeWithText(text)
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
    /** Taps [text], first scrolling a lazy list that holds it into view. */
    private fun tap(text: String) {
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(hasText(text)) } }
        node(text).tap()
    }

    @After fun stop() {
        compose.mainClock.autoAdvance = true
    }
    private fun type(label: String, text: String) {
        compose.onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }
            .performTextReplacement(text)
        settle()
    }

    /** Floating "+" of the list screens: the lowest button on screen. */
    private fun fab() {
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        val i = buttons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.bottom }.index
        buttons[i].performClick()
        settle()
    }

    private fun hof() = db.hoefe().first()

    @Test
    fun henRegister() {
        tap("Hühner")
        node("Noch keine Hühner").assertIsDisplayed()

        // first hen: own breed and own plumage
        compose.onNodeWithContentDescription("Huhn hinzufügen").tap()
        type("Name", "Berta")
        type("Rasse", "Sundheimer")
        tap("Neue Rasse „Sundheimer“ anlegen")
        // the free-text chip ends the row of plumage presets
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("schwarz")))
            .apply { performScrollTo() }.performScrollToNode(hasText("Andere …"))
        tap("Andere …")
        type("z. B. „rebhuhnfarbig“, „weizenfarbig“ …", "weizenfarbig")
        tap("Anlegen")
        // second hen: listed breed fills in its egg colour
        compose.onNodeWithContentDescription("Huhn hinzufügen").tap()
        type("Name", "Clara")
        type("Rasse", "Mara")
        tap("Marans")
        tap("Anlegen")
        node("Berta").assertIsDisplayed()
        val h = hof().id
        val berta = db.birds(h).single { it.name == "Berta" }
        assertEquals("Sundheimer" to "weizenfarbig", berta.breed to berta.plumage)
        assertEquals(listOf("Sundheimer"), db.customNames(h, KIND_BREED))
        assertEquals(listOf("weizenfarbig"), db.customNames(h, KIND_PLUM))
        assertEquals("Dunkelbraun/Schoko", db.birds(h).single { it.name == "Clara" }.eggColor)

        // edit: Clara dies and moves to the departed section
        tap("Clara")
        tap("verstorben")
        tap("Speichern")
        node("Ausgestallt").assertIsDisplayed()
        assertEquals("verstorben", db.birds(h).single { it.name == "Clara" }.status)

        // delete Berta after the confirmation dialog
        tap("Berta")
        tap("Löschen")
        node("Huhn löschen?").assertIsDisplayed()
        compose.onAllNodesWithText("Löschen").onLast().tap()
        assertEquals(listOf("Clara"), db.birds(h).map { it.name })
        assertTrue(db.birdsRaw("WHERE id=?", arrayOf(berta.id)).single().deleted)
        assertTrue(compose.onAllNodesWithText("Berta").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun diaryEntryAddedAndClosed() {
        db.putBird(Bird(hof = hof().id, name = "Berta"))
        tap("Hühner")
        tap("Berta")
        tap("＋ Neuer Eintrag")
        node("Tagebuch · Berta").assertIsDisplayed()
        tap("Kategorie")
        tap("Krankheit")
        type("Eintrag *", "hustet")
        tap("Speichern")
        node("Krankheit · 🟡 offen").assertIsDisplayed()
        val bird = db.birds(hof().id).single()
        assertEquals(setOf(bird.id), db.openHealthBirds(hof().id))
        tap("Hühner")
        node("🩺 offen").assertIsDisplayed()

        // close it again
        tap("Berta")
        tap("Krankheit · 🟡 offen")
        tap("Status")
        tap("☑️ abgeschlossen")
        tap("Änderungen übernehmen")
        node("Krankheit · ☑️ abgeschlossen").assertIsDisplayed()
        assertTrue(db.openHealthBirds(hof().id).isEmpty())
        assertEquals("hustet", db.diary(bird.id).single().text)
    }

    @Test
    fun broodHatchesChicksIntoRegister() {
        tap("Mehr")
        tap("Brut & Küken")
        node("Noch keine Brut").assertIsDisplayed()
        fab()
        node("Brut starten").assertIsDisplayed()
        tap("Speichern")
        node("🐣 Brutmaschine · 10 Eier").assertIsDisplayed()

        // eleven chicks from ten eggs are refused: the count stops at the egg count
        tap("🐣 Brutmaschine · 10 Eier")
        repeat(11) { compose.onAllNodesWithContentDescription("mehr")[2].tap() }
        tap("Speichern")
        assertEquals(10, db.broods(hof().id).single().hatched)
        // a valid result
        tap("🐣 Brutmaschine · 10 Eier")
        repeat(3) { compose.onAllNodesWithContentDescription("weniger")[2].tap() }
        tap("Speichern")
        assertEquals(7, db.broods(hof().id).single().hatched)

        tap("7 Küken als Hühner anlegen")
        node("✔ Küken in der Hühner-Kartei").assertIsDisplayed()
        val brood = db.broods(hof().id).single()
        assertTrue(brood.done && brood.chicksAdded)
        val chicks = db.birds(hof().id)
        assertEquals(7, chicks.size)
        assertTrue(chicks.all { it.bought == brood.hatchDate && it.note.startsWith("Schlupf am") })
        tap("Hühner")
        node("Küken 1 (Brutmaschine)").assertIsDisplayed()
        assertEquals(LocalDate.now().plusDays(21), brood.hatchDate)
    }
}

/**
 * Host set-up shared by the flock and maintenance tests: a local user, no update check and a
 * WorkManager bound to this test's application (the startup provider does this on a phone).
 */
fun resetHost(app: Application) {
    app.getSharedPreferences("cfg", 0).edit().putString("user", "Anna")
        .putLong("updLastCheck", System.currentTimeMillis()).commit()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
}
