/*
 * Tests the Home weather card and the report through MainActivity, with LocalServer answering the
 * app's network calls. setUp points this JVM at the shared server, stores a user, the consent
 * answer and an update-check time of now, and calls freshBirdTable. The location tests open the
 * card's dialog on the Home lazy list, search a name or take a simulated GPS fix, and wait up to
 * 10 s for the result in Db, in WeatherApi's cache and on the card. The report test writes
 * entries, daily weather and hens straight into Db and checks week, month, laying-rate and
 * correlation figures worked out from the same numbers.
 */
package de.ixmelix.eier

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.File
import java.nio.file.Files
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.LocalServer

/** The report and the weather, through MainActivity against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeatherReportTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    companion object {
        private var srv: LocalServer? = null
        // Started on first use on an empty temporary root and a free port, and reused by all tests
        // in the class.
        fun server(): LocalServer = srv ?: LocalServer.start(0, Files.createTempDirectory("www").toFile(),
            Files.createTempDirectory("state").toFile()).also { srv = it }
        @AfterClass @JvmStatic fun stop() { srv?.stop(); srv = null }
    }

    @Before fun setUp() {
        server().useInThisJvm()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Unlike UpdateTest, updLastCheck is set to the current time, and no test here waits for
        // an update dialog.
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        freshBirdTable()
    }

    private fun start() {
        ActivityScenario.launch(MainActivity::class.java)
        // Moves the test clock 1000 ms, past the splash, then waits for Compose to go idle.
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
    }

    /**
     * Waits up to 10 s for any node with the text, or containing it when substring is true.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Home is a lazy list: scroll the weather card into composition. */
    private fun scrollHomeTo(text: String, substring: Boolean = false) {
        // The Home list is found as the node with a scroll-to-index action and a vertical scroll
        // range; items off screen are not in the semantics tree until they are scrolled into
        // composition.
        rule.onAllNodes(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .onFirst().performScrollToNode(hasText(text, substring))
    }

    private fun openLocationDialog() {
        scrollHomeTo("Standort festlegen")
        rule.onNodeWithText("Standort festlegen").performClick()
        rule.waitForIdle()
    }

    @Test fun searchPlaceName_setsLocation_andHomeCardShowsForecast() {
        start()
        openLocationDialog()
        val field = rule.onNode(hasSetTextAction() and hasText("Name"))
        // An unknown name first, so the "Kein Ort gefunden." path is covered before a real search.
        field.performTextInput("Nirgendwo")
        rule.onNodeWithText("Suchen").performClick()
        waitFor("Kein Ort gefunden.")

        // Replacement, not input, so "Nirgendwo" does not stay in front of the new name.
        field.performTextReplacement("Berlin")
        rule.onNodeWithText("Suchen").performClick()
        waitFor("Berlin, Germany")
        rule.onNodeWithText("Berlin, Germany").performClick()

        // the refresh writes the cache first, then the chronicle day by day up to today
        rule.waitUntil(10_000) { WeatherApi.cached(app, LOCAL_HOF) != null && LocalDate.now() in Db(app).weather(LOCAL_HOF) }
        scrollHomeTo("Wetter · Berlin, Germany")
        val loc = Db(app).loc(LOCAL_HOF)!!
        // The search result's coordinates are stored, compared within 0.01 degrees.
        assertEquals(52.5, loc.lat, 0.01)
        assertEquals(13.37, loc.lon, 0.01)
        // 7 past days + 6 ahead in the cache; the chronicle keeps the past days and today.
        assertEquals(13, WeatherApi.cached(app, LOCAL_HOF)!!.days.size)
        val chronicle = Db(app).weather(LOCAL_HOF)
        // 7 past days plus today give 8 entries, and none lies after today.
        assertEquals(8, chronicle.size)
        assertTrue(chronicle.keys.none { it.isAfter(LocalDate.now()) })
        val today = WeatherApi.cached(app, LOCAL_HOF)!!.days.first { it.day == LocalDate.now() }
        // The card shows today's maximum and minimum rounded to whole degrees, such as 21.6 and
        // 3.4 shown as "22° / 3°"; scrolling fails if no such text exists.
        scrollHomeTo("%.0f° / %.0f°".format(Locale.GERMAN, today.tmax, today.tmin))
    }

    @Test fun setLocation_isChangedFromTheCard() {
        // Stores a location record for LOCAL_HOF before the start, so the dialog shows "Aktuell:
        // Berlin" and the new search replaces it.
        Db(app).putRec(Rec("loc_$LOCAL_HOF", LOCAL_HOF, "loc", HofLoc(52.52, 13.405, "Berlin").json().toString()))
        start()
        openLocationDialog()
        rule.onNodeWithText("Aktuell: Berlin").assertExists()
        rule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Busingen")
        rule.onNodeWithText("Suchen").performClick()
        waitFor("Busingen, Germany")
        rule.onNodeWithText("Busingen, Germany").performClick()
        waitFor("Wetter · Busingen, Germany")
        // The latitude now comes from the Busingen result, no longer from the stored Berlin
        // record.
        assertEquals(47.7, Db(app).loc(LOCAL_HOF)!!.lat, 0.01)
    }

    /** Location permission granted and a GPS fix at [lat], [lon]; then the Home card's dialog. */
    private fun locateByGps(lat: Double, lon: Double) {
        // Both location permissions are granted and the GPS provider is enabled before the fix is
        // simulated and the app is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
        })
        start()
        openLocationDialog()
        rule.onNodeWithText("📍 Aktuellen Standort übernehmen").performClick()
    }

    @Test fun gpsFix_isNamedByReverseGeocoding() {
        locateByGps(52.52, 13.405)
        waitFor("Wetter · Berlin")
        // Compares the stored location with the fix's coordinates and the looked-up name.
        assertEquals(HofLoc(52.52, 13.405, "Berlin"), Db(app).loc(LOCAL_HOF))
    }

    @Test fun gpsFixWithoutPlaceName_asksForOne() {
        // No place within reach: the coordinates stand in and the card asks for a name.
        locateByGps(50.0, 10.0)
        // With no name found, the title shows the coordinates with three decimals and German
        // decimal commas.
        waitFor("Wetter · 50,000, 10,000")
        scrollHomeTo("Ortsname eingeben")
        rule.onNodeWithText("Ortsname eingeben").performClick()
        rule.onNode(hasSetTextAction() and hasText("Ortsname")).performTextInput("Idstein")
        rule.onNodeWithText("Weiter").performClick()
        waitFor("Wetter · Idstein")
        assertEquals(HofLoc(50.0, 10.0, "Idstein"), Db(app).loc(LOCAL_HOF))
    }

    @Test fun report_showsWeekAndMonthFigures_andWeatherCorrelation() {
        val db = Db(app)
        val today = LocalDate.now()
        // 21 days: eggs rise with day length and fall with temperature.
        val eggs = (0..20).associate { i -> today.minusDays(20L - i) to i + 1 }
        eggs.forEach { (d, n) ->
            val i = n - 1
            db.put(Entry(date = d, colors = mapOf("braun" to n)))
            // One weather value falls 0.5 per day while another rises 0.25 per day, both exactly
            // linear in the egg count, so Pearson's r comes out as exactly 1 and -1.
            db.putRec(Rec(wxId(LOCAL_HOF, d), LOCAL_HOF, "wx",
                DayWeather(d, 2.0, 25.0 - 0.5 * i, 0.5, 9.0 + 0.25 * i).json().toString()))
        }
        // 30 hens, dated before the first entry, are the divisor of the laying rate below.
        db.putHens(Hens(today.minusDays(30), 30))
        start()
        rule.onNodeWithText("Auswertung").performClick()
        rule.waitForIdle()

        // Monday of the current week, or today itself on a Monday; on a Wednesday the week holds
        // 19 + 20 + 21 = 60 eggs.
        val monday = today.with(DayOfWeek.MONDAY)
        val week = eggs.filterKeys { !it.isBefore(monday) }.values.sum()
        rule.onNodeWithText("Gesamt $week Eier", substring = true).assertExists()
        // "21 Tage" counts the days with data inside the 90-day window.
        rule.onNodeWithText("Zusammenhang (letzte 90 Tage, 21 Tage):").assertExists()
        rule.onNodeWithText("Legeleistung ↔ Tageslänge: deutlicher positiver Zusammenhang (r = 1,00).").assertExists()
        rule.onNodeWithText("Legeleistung ↔ Temperatur: deutlicher negativer Zusammenhang (r = -1,00).").assertExists()

        rule.onNodeWithText("Monat").performClick()
        rule.waitForIdle()
        val month = eggs.filterKeys { it.month == today.month && it.year == today.year }.values.sum()
        rule.onNodeWithText("${today.month.getDisplayName(TextStyle.FULL, Locale.GERMAN)} ${today.year}").assertExists()
        rule.onNodeWithText("Gesamt $month Eier", substring = true).assertExists()
        // Average eggs per recorded day this month, per 30 hens, in percent: on the 5th, days 17
        // to 21 average 19, giving 63.3 and the text "63 %".
        val quote = eggs.filterKeys { it.month == today.month && it.year == today.year }.values.average() * 100 / 30
        rule.onNodeWithText("%.0f %%".format(quote)).assertExists()
    }
}
