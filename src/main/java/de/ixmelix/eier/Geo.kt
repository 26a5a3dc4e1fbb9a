/*
 * Turns coordinates into a coarse place name such as "City (District), State". reverse is the
 * entry point: it tries the device Geocoder first, then BigDataCloud, then Nominatim, and returns
 * the first non-null name, or null if every source fails. Every source passes its fields through
 * fmt, which shortens them the same way. needsName lets callers decide whether a stored name is
 * missing or only a coordinate placeholder.
 */
package de.ixmelix.eier

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Ortsnamen aus Koordinaten: zuerst der Geocoder des Geräts,
 *  sonst Online-Dienste als Fallback. */
object Geo {
    /** Namen, die nur aus Koordinaten bestehen (optional mit Präfix "Standort"). */
    private val COORD = Regex(
        "^\\s*(standort\\s*)?-?\\d+[.,]\\d+\\s*,\\s*-?\\d+[.,]\\d+\\s*$",
        RegexOption.IGNORE_CASE)

    /**
     * True for a blank name, a pure coordinate pair such as "48,1234, 11.5" with an optional
     * "Standort" prefix, or any text starting with "Standort ". "48, 11" does not match COORD,
     * because each number needs digits after the separator.
     */
    fun needsName(name: String): Boolean =
        name.isBlank() || COORD.containsMatchIn(name) || name.startsWith("Standort ")

    /** Koordinaten lesbar formatiert. */
    fun coords(l: HofLoc): String =
        "%.4f° N, %.4f° O".format(java.util.Locale.GERMAN, l.lat, l.lon)

    /** Ortsname aus gemeldeten Feldern bilden – Stadt/Ortsteil vergröbern, Straße verwerfen. */
    fun fmt(place: String?, district: String?, state: String?): String? {
        val city = (place ?: "").trim()
        if (city.isBlank()) return null
        // The district is dropped if it equals the city or is part of it, ignoring case; e.g. city
        // "Bad Tölz" with district "Tölz" gives just "Bad Tölz".
        val dist = (district ?: "").trim().takeIf {
            it.isNotBlank() && !it.equals(city, true) && !city.contains(it, true)
        }
        val head = if (dist != null) "$city ($dist)" else city
        // Unlike the district check, this comparison is case-sensitive. For example, ("München",
        // "Schwabing", "Bayern") gives "München (Schwabing), Bayern", and ("Berlin", "Mitte",
        // "Berlin") gives "Berlin (Mitte)".
        val tail = (state ?: "").trim().takeIf { it.isNotBlank() && it != city }
        return head + (if (tail != null) ", $tail" else "")
    }

    private fun fromAddr(a: Address): String? {
        // If both fields are null, fmt returns null and reverse moves on to the online lookup.
        val city = a.locality ?: a.subAdminArea       // subAdminArea = Landkreis als Ersatz
        return fmt(city, a.subLocality, a.adminArea)
    }

    /** Koordinaten → Ortsname. Erst der Geocoder des Geräts,
     *  nur als Fallback das Internet. null = gar nichts gefunden. */
    suspend fun reverse(ctx: Context, lat: Double, lon: Double): String? {
        if (Geocoder.isPresent()) {
            try {
                val g = Geocoder(ctx, java.util.Locale.GERMANY)
                // From API 33 the listener API is wrapped in a coroutine. The isActive checks stop
                // a resume after the 10 s timeout has cancelled the wait. A timeout gives null and
                // leads to the online fallback.
                val addr = if (Build.VERSION.SDK_INT >= 33) {
                    withTimeoutOrNull(10_000) {
                        suspendCancellableCoroutine { k ->
                            g.getFromLocation(lat, lon, 1, object : Geocoder.GeocodeListener {
                                override fun onGeocode(a: MutableList<Address>) {
                                    if (k.isActive) k.resume(a.firstOrNull())
                                }

                                override fun onError(e: String?) { if (k.isActive) k.resume(null) }
                            })
                        }
                    }
                } else withContext(Dispatchers.IO) { g.getFromLocation(lat, lon, 1)?.firstOrNull() }
                // Returns from reverse only when a name could be formed; otherwise execution falls
                // through to the online lookup.
                addr?.let { fromAddr(it) }?.let { return it }
            } catch (_: Throwable) { /* kein Dienst / Fehler → Online-Fallback unten */ }
        }
        // Both online lookups block on the network, so they run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            reverseBigData(lat, lon) ?: reverseNominatim(lat, lon)
        }
    }

    /** Online-Fallback: nur gröberer Ort, ohne Straße. */
    private fun reverseBigData(lat: Double, lon: Double): String? {
        // The "eifrig.server" system property replaces the base URL of both services. Locale.US
        // keeps the decimal point as '.'.
        val u = (System.getProperty("eifrig.server") ?: "https://api.bigdatacloud.net") + "/data/reverse-geocode-client" +
            "?latitude=%.3f&longitude=%.3f&localityLanguage=de".format(
                java.util.Locale.US, outbound(lat, 3), outbound(lon, 3))
        val j = web(u) ?: return null
        // When "city" is blank, locality becomes the city, so fmt drops the identical district.
        val city = j.optString("city").ifBlank { j.optString("locality") }
        return fmt(city, j.optString("locality"), j.optString("principalSubdivision"))
    }

    /** Letzter Online-Fallback über OpenStreetMap Nominatim. */
    private fun reverseNominatim(lat: Double, lon: Double): String? {
        val u = (System.getProperty("eifrig.server") ?: "https://nominatim.openstreetmap.org") + "/reverse?format=jsonv2&zoom=14" +
            "&accept-language=de&lat=%.3f&lon=%.3f".format(
                java.util.Locale.US, outbound(lat, 3), outbound(lon, 3))
        val a = web(u)?.optJSONObject("address") ?: return null
        // The first non-blank of city, town, village and municipality is used.
        val city = a.optString("city").ifBlank { a.optString("town") }
            .ifBlank { a.optString("village") }.ifBlank { a.optString("municipality") }
        val district = a.optString("suburb").ifBlank { a.optString("hamlet") }
        return fmt(city, district, a.optString("state"))
    }

    /**
     * The early return exits web itself, and finally still disconnects. Any exception, such as a
     * network or JSON error, becomes null through getOrNull.
     */
    private fun web(url: String): JSONObject? = runCatching {
        val c = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000; readTimeout = 10000
            setRequestProperty("User-Agent", "Eifrig/1.2 (Android; de.ixmelix.eier)")
        }
        try {
            if (c.responseCode != 200) return null
            JSONObject(c.inputStream.bufferedReader().readText())
        } finally {
            c.disconnect()
        }
    }.getOrNull()
}
