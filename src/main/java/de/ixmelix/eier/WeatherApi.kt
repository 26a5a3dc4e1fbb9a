/*
 * Fetches daily weather and place search results from Open-Meteo through one shared GET helper.
 * refresh looks up the place's coordinates in the Db and downloads the raw forecast JSON. It
 * parses that JSON into WeatherData and saves the raw text with its fetch time in the "wx"
 * preferences. It then writes days up to today into the Db. cached rebuilds WeatherData from those
 * preferences without network, so it returns null until refresh has stored a response for that
 * place.
 */
package de.ixmelix.eier

import android.content.Context

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale

import org.json.JSONObject

/**
 * Open-Meteo (ohne Key).
 *  - forecast → Tagesdaten der letzten 7 und der nächsten 6 Tage
 *  - geocoding → Orte suchen
 * Vergangene Tage und heute landen in der Db (Chronik).
 */
object WeatherApi {

    // System property eifrig.server points every outside service at a stand-in (README).
    private val FORECAST get() =
        (System.getProperty("eifrig.server") ?: "https://api.open-meteo.com") + "/v1/forecast"

    /**
     * Reading responseCode sends the request, and any status other than 200 throws with that code.
     * The connection is disconnected on success and on failure.
     */
    private fun get(url: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.connectTimeout = 10_000; c.readTimeout = 15_000
        c.setRequestProperty("User-Agent", "Eifrig-App")
        try {
            if (c.responseCode != 200) throw IllegalStateException("Wetterdienst antwortet nicht (${c.responseCode})")
            return c.inputStream.bufferedReader().readText()
        } finally { c.disconnect() }
    }

    // Roh-JSON der täglichen Felder
    // (weather_code, tmin/tmax, Niederschlag, Sonne/Tageslicht).
    fun forecastJson(lat: Double, lon: Double): String {
        // timezone=auto makes the dates and sunrise/sunset times local to the place.
        val q = "daily=weather_code,temperature_2m_max,temperature_2m_min," +
            "precipitation_sum,sunrise,sunset,daylight_duration" +
            "&timezone=auto&past_days=7&forecast_days=6"
        // Locale.US keeps a dot as decimal separator, and %.2f prints 48.137 as 48.14.
        return get("$FORECAST?latitude=%.2f&longitude=%.2f&$q".format(Locale.US, lat.outbound(), lon.outbound()))
    }

    /** JSONException-sicherer Double-Zugriff (Wert könnte null/fehlend sein). */
    private fun JSONObject.dbl(key: String, i: Int): Double = optJSONArray(key)?.let { if (it.isNull(i)) 0.0 else it.optDouble(i, 0.0) } ?: 0.0
    /**
     * A missing entry gives an empty string, which fails to parse, so the result is null instead
     * of an exception.
     */
    private fun JSONObject.tm(key: String, i: Int): LocalTime? =
        optJSONArray(key)?.optString(i)?.let { runCatching { LocalDateTime.parse(it).toLocalTime() }.getOrNull() }

    /** Cache-Read OHNE Netz: zuletzt geparste Antwort für [hof] (oder null). */
    fun cached(ctx: Context, hof: String): WeatherData? {
        val p = ctx.getSharedPreferences("wx", Context.MODE_PRIVATE)
        val s = p.getString(hof, null) ?: return null
        // A missing timestamp falls back to 0, and any parse failure yields null.
        return runCatching { parse(s, p.getLong("${hof}_t", 0L)) }.getOrNull()
    }

    /** Geokodiert einen Ortsnamen. */
    fun geocode(q: String): List<HofLoc> {
        val url = (System.getProperty("eifrig.server") ?: "https://geocoding-api.open-meteo.com") + "/v1/search?count=8&language=de&format=json&name=" +
            URLEncoder.encode(q, "UTF-8")
        // No "results" array gives an empty list.
        val arr = JSONObject(get(url)).optJSONArray("results") ?: return emptyList()
        return (0 until arr.length()).map { val o = arr.getJSONObject(it)
            // The label drops blank parts and repeats, so name and admin1 both "Berlin" give
            // "Berlin, Germany".
            HofLoc(o.getDouble("latitude"), o.getDouble("longitude"),
                listOfNotNull(o.optString("name"), o.optString("admin1"), o.optString("country")).filter { s -> s.isNotBlank() }.distinct().joinToString(", ")) }
    }

    fun parse(json: String, fetchedAt: Long): WeatherData {
        val d = JSONObject(json).getJSONObject("daily")
        val times = d.getJSONArray("time")
        // Missing or null numbers become 0.0 and a missing code becomes 0. Daylight seconds become
        // hours, e.g. 43200 gives 12.0.
        val days = (0 until times.length()).map { i ->
            Forecast(LocalDate.parse(times.getString(i)),
                d.optJSONArray("weather_code")?.optInt(i) ?: 0,
                d.dbl("temperature_2m_min", i), d.dbl("temperature_2m_max", i),
                d.dbl("precipitation_sum", i),
                d.tm("sunrise", i), d.tm("sunset", i),
                d.dbl("daylight_duration", i) / 3600.0)
        }
        return WeatherData(fetchedAt, days)
    }

    /** Fetch + Cache-Update + Tageswerte bis einschließlich heute in die Chronik
     *  schreiben (bei Änderung). Zukünftige Tage sind Vorhersage, nicht Chronik. */
    fun refresh(ctx: Context, db: Db, hof: String): WeatherData? {
        // Without stored coordinates nothing is fetched.
        val loc = db.loc(hof) ?: return null
        val raw = forecastJson(loc.lat, loc.lon)
        val data = parse(raw, System.currentTimeMillis())
        ctx.getSharedPreferences("wx", Context.MODE_PRIVATE).edit()
            .putString(hof, raw).putLong("${hof}_t", data.fetchedAt).apply()
        val bereitsIn = db.weather(hof)
        val day = LocalDate.now()
        // Only past days and today are kept.
        data.days.filter { !it.day.isAfter(day) }.forEach { f ->
            val neu = DayWeather(f.day, f.tmin, f.tmax, f.precip, f.daylightH, f.code)
            // Unchanged days are skipped, while today's record is rewritten whenever its values
            // change.
            if (bereitsIn[f.day] != neu) db.putRec(Rec(wxId(hof, f.day), hof, "wx", neu.json().toString()))
        }
        return data
    }
}
