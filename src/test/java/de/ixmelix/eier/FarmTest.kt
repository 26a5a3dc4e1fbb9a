/*
 * Exercises the screens under MainActivity → Mehr: egg stock with withdrawals, sales to customers
 * with payment status, costs with categories and photos, and the care plan. Each test stores
 * preferences and WorkManager in setUp and writes starting data directly through Db. It then
 * drives the screens by visible text with the ScreenDriver helpers and checks both the displayed
 * values and the stored records. The Config qualifier runs every test in a 411 × 1800 dp window.
 */
package de.ixmelix.eier

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.File
import java.time.LocalDate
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Egg stock, sales, costs and the care plan, from MainActivity → Mehr. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class FarmTest : ScreenDriver() {
    /**
     * The Robolectric application, shared by the preferences, Db and file paths.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db by lazy { Db(app) }
    /**
     * Captured once; date strings and month headings below are derived from it.
     */
    private val today = LocalDate.now()

    @Before fun setUp() {
        // commit stores the user, the consent flag and the update-check time synchronously, before
        // any test launches the activity.
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    /**
     * Seeds an entry of n eggs in the single colour "braun" on date, without the UI; all other
     * Entry fields keep their defaults.
     */
    private fun eggs(date: LocalDate, n: Int) = db.put(Entry(date = date, colors = mapOf("braun" to n)))

    /**
     * Launches MainActivity, lets 1000 ms settle, then taps each label of path in order, such as
     * "Mehr" then "Vorrat"; the scenario is returned for tests that need the activity.
     */
    private fun open(vararg path: String) = ActivityScenario.launch(MainActivity::class.java).also {
        settle(1000)
        path.forEach { tap(it) }
    }

    /** The first checkbox or switch of the newest dialog. */
    private fun toggle() = click(window(roots().last()).first { SemanticsProperties.ToggleableState in it.config })

    /**
     * Two lots, 6 eggs aged 30 days and 4 aged 5 days, give 2 lots and 1 lot older than 21 days.
     */
    @Test fun stockLotsAgeAndWithdrawalsComeOffTheOldestFirst() {
        val old = today.minusDays(30)
        val fresh = today.minusDays(5)
        eggs(old, 6)
        eggs(fresh, 4)
        open("Mehr", "Vorrat")
        assertEquals("2", valueAfter("Chargen"))
        assertEquals("1", valueAfter("älter als 21 Tage"))
        assertTrue(shown("Sofort kaputte Eier werden aus ihrem eigenen Legeeintrag abgezogen", true))

        fab()
        assertTrue(shown("Verbraucht / entnommen"))
        type("Eier", "7")
        tap("Speichern")
        // 7 taken: the 6 oldest eggs go first, 3 of the fresh lot are left.
        assertFalse(shown(dstr(old)))
        // Taking 7 empties the old lot of 6 and takes 1 from the fresh lot, leaving 4 − 1 = 3.
        assertEquals("3", valueAfter(dstr(fresh)))
        assertEquals("7 Eier", valueAfter("verbraucht"))
        assertEquals("0", valueAfter("älter als 21 Tage"))

        // With a 3-day threshold, the remaining 5-day-old lot counts as old.
        type("Alt ab (Tage)", "3")
        assertEquals("1", valueAfter("älter als 3 Tage"))
        assertEquals(3, db.stock("LOCAL").sumOf { it.second })

        // A broken withdrawal larger than the stock is refused by the stock check.
        fab()
        // 50 far exceeds the 3 eggs left.
        type("Eier", "50")
        type("Grund", BROKEN_REASON)
        tap("Speichern")
        // The refusal comes as a toast, and neither a withdrawal with the broken reason nor a
        // change in stock is recorded.
        assertEquals("Dafür sind am gewählten Tag nicht genügend Eier übrig. Bereits verkaufte, entnommene oder " +
            "für die Brut verwendete Eier nicht nochmals als kaputt melden.", ShadowToast.getTextOfLatestToast())
        assertTrue(db.takes("LOCAL").none { it.reason == BROKEN_REASON })
        assertEquals(3, db.stock("LOCAL").sumOf { it.second })
    }

    @Test fun salesToNewAndExistingCustomersAreMarkedPaid() {
        // A sale from before customers existed: its buyer text becomes a customer once.
        db.putRec(Rec("old", "LOCAL", "sale", Sale("old", today.minusDays(3), "Müller", 10, 3.0).json().toString()))
        // Opening "Verkauf" turns the old sale's buyer text into one customer with id
        // custIdFor("LOCAL", "Müller") and price 3.0 / 10 = 0.3 per egg.
        open("Mehr", "Verkauf")
        val mueller = db.customers("LOCAL").single()
        assertEquals(custIdFor("LOCAL", "Müller") to 0.3, mueller.id to mueller.price)
        assertEquals(mueller.id, db.sales("LOCAL").single().cust)

        // A customer with phone, default price and note; a sale from their card starts at that price.
        tap("Kunden")
        fab()
        type("Name", "Schmidt")
        type("Telefon (optional)", "0151 234")
        // Typed with a German decimal comma; the assertion below expects 0.35.
        type("Standardpreis pro Ei in € (optional)", "0,35")
        type("Notiz (optional)", "montags")
        tap("Speichern")
        val schmidt = db.customers("LOCAL").first { it.name == "Schmidt" }
        assertEquals(Triple("0151 234", 0.35, "montags"), Triple(schmidt.phone, schmidt.price, schmidt.note))
        tap("Schmidt")
        assertTrue(shown("\ud83d\udcde 0151 234") && shown("montags"))
        tap("Verkauf")
        // The sale row below shows 10 eggs, and 10 × 0,35 € = 3,50 €.
        assertTrue(shown("Gesamt: 3,50 €"))
        tap("Speichern")

        // Choosing a customer fills in their price; a new price is kept for them.
        tap("Verkäufe")
        fab()
        // Saving stays disabled until a customer is chosen.
        assertFalse(enabled("Speichern"))
        tap("Müller")
        // Müller's price of 0,30 € × 10 eggs = 3,00 €.
        assertTrue(shown("Gesamt: 3,00 €"))
        type("Preis pro Ei in €", "0,40")
        // The toggle keeps 0,40 € as Müller's new default, which the next assertion reads back.
        toggle() // als Standardpreis für Müller merken
        tap("Speichern")
        assertEquals(0.4, db.customers("LOCAL").first { it.name == "Müller" }.price!!, 1e-9)
        fab()
        tap("Schmidt")
        assertTrue(shown("Gesamt: 3,50 €"))
        tap("Speichern")

        // One sale is marked paid on its own.
        val row = dstr(today) + " · 10 Eier à 0,35 €"
        // Two Schmidt sales share this row text; after one is paid, one "bezahlt" and one "offen"
        // row remain.
        tap("$row · offen")
        toggle() // Bezahlt
        tap("Speichern")
        assertTrue(shown("$row · bezahlt") && shown("$row · offen"))

        tap("Kunden")
        // Schmidt has two sales of 10 eggs at 3,50 €, giving 20 eggs and 7,00 €, with one still
        // open; Müller's open amount is 3,00 € from the old sale plus 4,00 € at 0,40 € per egg.
        assertTrue(shown("${today.year}: 20 Eier · 7,00 € · Std. 0,35 €/Ei") && shown("offen 3,50 €"))
        assertTrue(shown("offen 7,00 €")) // Müller
        tap("Schmidt")
        assertEquals("20 Eier · 7,00 €", valueAfter("Gesamt"))
        assertEquals("3,50 €", valueAfter("Offen"))
        tap("Alles als bezahlt markieren")
        assertTrue(db.sales("LOCAL").filter { it.cust == schmidt.id }.all { it.paid })
        assertTrue(shown("✅"))

        tap("Verkäufe")
        assertTrue(shown("Offene Zahlungen"))
        // Repeats until no "Alle bezahlt" button remains; the four sales are Müller's old one,
        // Müller at 0,40 € and Schmidt's two.
        while (shown("Alle bezahlt")) tap("Alle bezahlt")
        assertFalse(shown("Offene Zahlungen"))
        assertTrue(db.sales("LOCAL").let { l -> l.size == 4 && l.all { it.paid } })

        // A total that is no whole cent price per egg is kept when the sale is opened and saved again.
        fab()
        // A total of 3,33 € over 10 eggs is 0,333 € per egg, shown as 0,33 €; reopening and saving
        // must keep 3.33, not 10 × 0.33 = 3.30.
        tap("Müller")
        tap("Gesamt")
        type("Gesamtpreis in €", "3,33")
        tap("Speichern")
        tap(dstr(today) + " · 10 Eier à 0,33 € · offen")
        tap("Speichern")
        assertTrue(db.sales("LOCAL").any { it.total == 3.33 })
    }

    @Test fun costsInTwoCategoriesAndMonthsMakeTheOverview() {
        // 25 eggs today are the divisor for the cost per egg checked later.
        eggs(today, 25)
        val img = File(app.cacheDir, "beleg.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The scenario is kept so that the photo request can be answered later.
        val scenario = open("Mehr", "Futter & Kosten")
        fab()
        tap("✏️  Ausgabe eintragen")
        assertTrue(shown("Ausgabe eintragen"))
        // Acquired on another day than booked, with a photo from the gallery.
        val acquired = today.minusDays(40)
        tap("Anschaffungsdatum: wie Datum")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from 0, hence monthValue − 1; the positive button
            // commits the date.
            updateDate(acquired.year, acquired.monthValue - 1, acquired.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Lets the screen recompose with the picked date before it is asserted.
        settle()
        assertTrue(shown("Anschaffungsdatum: " + dstr(acquired)))
        tap("Foto wählen")
        scenario.onActivity { a ->
            val req = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(img)))
        }
        // Polls until the photo is attached and its remove button appears.
        waitFor { shown("Foto entfernen") }
        // The dialog refuses an amount that is no number.
        type("Betrag (€)", "abc")
        assertFalse(enabled("Speichern"))
        type("Betrag (€)", "12,50")
        assertTrue(enabled("Speichern"))
        tap("Speichern")
        assertEquals(acquired, db.costs("LOCAL").single().acquired)
        assertTrue(db.costs("LOCAL").single().photo.isNotBlank())
        // Reopens the Futter cost; removing the photo and saving clears the stored photo name.
        tap(catIcon("Futter") + "  Futter")
        tap("Foto entfernen")
        tap("Speichern")
        assertEquals("", db.costs("LOCAL").single().photo)

        // Every month has a 10th day, so withDayOfMonth(10) cannot fail whatever today is.
        val last = today.minusMonths(1).withDayOfMonth(10)
        fab()
        tap("✏️  Ausgabe eintragen")
        tap("Tierarzt")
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
        // Filtering on Tierarzt hides this month's Futter cost; "ganzer Hof" still shows last
        // month's.
        tap(catIcon("Tierarzt") + " Tierarzt")
        assertFalse(shown(thisMonth))
        tap("ganzer Hof")
        assertTrue(shown(lastMonth) && !shown(thisMonth))
        // Clicks every node in the first window whose texts contain "Alle", resetting the filters
        // before the evaluation.
        window(roots().first()).filter { "Alle" in it.texts() }.forEach { click(it) }

        tap("Auswertung")
        assertEquals("12,50 €", valueAfter(thisMonth))
        // 12,50 € this month / 25 eggs = 0,50 € per egg, read from the text just before "pro Ei".
        assertEquals("0,50 €", texts().let { it[it.indexOf("pro Ei") - 1] })
        assertTrue(shown("ganz: 30,00 €", true))
        // 12,50 € + 30,00 € = 42,50 €, set against the 25 eggs.
        assertEquals("42,50 € · 25 Eier", valueAfter("Hof gesamt"))
        assertEquals("42,50 €", valueAfter("davon „ganzer Hof“ (gemeinsam)"))
        assertEquals(listOf("Futter", "Tierarzt"), db.costs("LOCAL").map { it.cat }.sorted())
        // The other two entries of the add menu lead to the receipts capture.
        fab()
        tap("📄  Beleg hochladen")
        assertTrue(shown("Noch keine Belege"))
    }

    @Test fun presetCareTaskMarkedDoneIsDueAgainAfterItsInterval() {
        open("Mehr", "Pflegeplan")
        tap("Standardaufgaben anlegen")
        // Creating the presets adds one task per CARE_PRESETS name, and each is due today.
        assertEquals(CARE_PRESETS.map { it.first }.sorted(), db.tasks("LOCAL").map { it.name }.sorted())
        assertEquals(CARE_PRESETS.size, texts().count { it == "heute fällig" })

        // The card of "Stall ausmisten" holds its own "Erledigt" button.
        click(tree(clickable(find("Stall ausmisten"))).first { "Erledigt" in it.texts() })
        // The card's own "Erledigt" is found under the clickable ancestor of "Stall ausmisten";
        // once done, that task is due in 7 days and its last date is today.
        assertTrue(shown("fällig am " + dstr(today.plusDays(7)) + " (in 7 Tagen)"))
        assertEquals(today, db.tasks("LOCAL").first { it.name == "Stall ausmisten" }.last)

        // A task never done (no last date) opens with today as its date.
        tap("Entwurmen")
        // The edit dialog shows today as the last date for the never-done "Entwurmen".
        assertTrue(shown("Aufgabe bearbeiten") && shown("Zuletzt: " + dstr(today)))
    }
}
