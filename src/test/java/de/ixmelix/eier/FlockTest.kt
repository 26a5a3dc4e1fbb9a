package de.ixmelix.eier

import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/** Hen register (with breed/plumage pickers), hen diary, brood and chicks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class FlockTest : ScreenDriver() {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }

    /** MainActivity past the 900 ms splash, signed in locally as Anna. */
    @Before fun start() {
        resetHost(app)
        app.getSharedPreferences("cfg", 0).edit().putBoolean("crashConsentAsked", true).commit()
        ActivityScenario.launch(MainActivity::class.java)
        settle(1000)
    }

    /** Taps the topmost [text] of the last window showing it, first scrolling a lazy row or list to it. */
    override fun tap(text: String) {
        reveal(text)
        super.tap(text)
    }

    /** Lazy lists compose only what fits: steps each through its items until [text] is there. */
    private fun reveal(text: String) {
        for (list in roots().reversed().flatMap { window(it) }.filter { SemanticsActions.ScrollToIndex in it.config })
            for (i in 0 until 100) {
                if (shown(text) || runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(i) }.isFailure) break
                settle(32)
            }
    }

    /** The [i]th node with content description [desc] (icon buttons). */
    private fun tapIcon(desc: String, i: Int = 0) =
        click(lastWindow { desc in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }!![i])

    /** The top bar's back arrow (it has no label): the top-left button. */
    private fun back() = click(window(roots().first())
        .filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.minBy { it.boundsInRoot.top + it.boundsInRoot.left })

    private fun hof() = db.hoefe().first()

    @Test
    fun henRegister() {
        tap("Hühner")
        assertTrue(shown("Keine Hühner gefunden."))

        // first hen: own breed and own plumage
        tapIcon("Huhn hinzufügen")
        type("Name", "Berta")
        type("Rasse", "Sundheimer")
        tap("Neue Rasse „Sundheimer“ anlegen")
        // the free-text chip ends the row of plumage presets
        tap("Andere …")
        type("z. B. „rebhuhnfarbig“, „weizenfarbig“ …", "weizenfarbig")
        tap("Anlegen")
        // second hen: listed breed fills in its egg colour
        tapIcon("Huhn hinzufügen")
        type("Name", "Clara")
        type("Rasse", "Mara")
        tap("Marans")
        tap("Anlegen")
        assertTrue(shown("Berta"))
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
        assertTrue(shown("Ausgestallt"))
        assertEquals("verstorben", db.birds(h).single { it.name == "Clara" }.status)

        // delete Berta after the confirmation dialog
        tap("Berta")
        tap("Löschen")
        assertTrue(shown("Huhn löschen?"))
        tap("Löschen")
        assertEquals(listOf("Clara"), db.birds(h).map { it.name })
        assertTrue(db.birdsRaw("WHERE id=?", arrayOf(berta.id)).single().deleted)
        assertFalse(shown("Berta"))
    }

    @Test
    fun diaryEntryAddedAndClosed() {
        db.putBird(Bird(hof = hof().id, name = "Berta"))
        tap("Hühner")
        tap("Berta")
        tap("＋ Neuer Eintrag")
        assertTrue(shown("Tagebuch · Berta"))
        tap("Kategorie")
        tap("Krankheit")
        type("Eintrag *", "hustet")
        tap("Speichern")
        assertTrue(shown("Krankheit · 🟡 offen"))
        val bird = db.birds(hof().id).single()
        assertEquals(setOf(bird.id), db.openHealthBirds(hof().id))
        back()
        assertTrue(shown("🩺 offen"))

        // close it again
        tap("Berta")
        tap("Krankheit · 🟡 offen")
        tap("Status")
        tap("☑️ abgeschlossen")
        tap("Änderungen übernehmen")
        assertTrue(shown("Krankheit · ☑️ abgeschlossen"))
        assertTrue(db.openHealthBirds(hof().id).isEmpty())
        assertEquals("hustet", db.diary(bird.id).single().text)

        // an open illness entry that becomes a note leaves no open case
        tap("＋ Neuer Eintrag")
        tap("Kategorie")
        tap("Krankheit")
        type("Eintrag *", "humpelt")
        tap("Speichern")
        assertEquals(setOf(bird.id), db.openHealthBirds(hof().id))
        tap("Krankheit · 🟡 offen")
        tap("Kategorie")
        tap("Notiz")
        tap("Änderungen übernehmen")
        assertTrue(db.openHealthBirds(hof().id).isEmpty())
    }

    @Test
    fun broodHatchesChicksIntoRegister() {
        tap("Mehr")
        tap("Brut & Küken")
        assertTrue(shown("Noch keine Brut"))
        fab()
        assertTrue(shown("Brut starten"))
        tap("Speichern")
        assertTrue(shown("🐣 Brutmaschine · 10 Eier"))

        // eleven chicks from ten eggs are refused: the count stops at the egg count
        tap("🐣 Brutmaschine · 10 Eier")
        repeat(11) { tapIcon("mehr", 2) }
        tap("Speichern")
        assertEquals(10, db.broods(hof().id).single().hatched)
        // a valid result
        tap("🐣 Brutmaschine · 10 Eier")
        repeat(3) { tapIcon("weniger", 2) }
        tap("Speichern")
        assertEquals(7, db.broods(hof().id).single().hatched)

        tap("7 Küken als Hühner anlegen")
        assertTrue(shown("✔ Küken in der Hühner-Kartei"))
        val brood = db.broods(hof().id).single()
        assertTrue(brood.done && brood.chicksAdded)
        val chicks = db.birds(hof().id)
        assertEquals(7, chicks.size)
        assertTrue(chicks.all { it.bought == brood.hatchDate && it.note.startsWith("Schlupf am") })
        back()
        tap("Hühner")
        assertTrue(shown("Küken 1 (Brutmaschine)"))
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
