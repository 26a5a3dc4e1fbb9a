/*
 * Supplies fixed German text for the stall location dialog as composable lambdas, each emitting
 * one Material3 Text, so a single shared instance serves every recomposition.
 */
package de.ixmelix.eier

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.util.Locale
import org.json.JSONObject

// Button contents, dialog title and field labels of the stall location dialog
internal val StallLocationLambda1: @Composable RowScope.() -> Unit = { Text("Speichern") }
internal val StallLocationLambda2: @Composable RowScope.() -> Unit = { Text("Abbrechen") }
/**
 * The receiver-less type suits slots such as an AlertDialog title or a text field label, which
 * take no RowScope.
 */
internal val StallLocationLambda3: @Composable () -> Unit = { Text("Standort des Stalls setzen") }
internal val StallLocationLambda4: @Composable RowScope.() -> Unit = { Text("📍 Aktuellen Standort messen") }
/**
 * The sample coordinates show decimal degrees with a point as the separator.
 */
internal val StallLocationLambda5: @Composable () -> Unit = { Text("Breitengrad (z. B. 51.123456)") }
internal val StallLocationLambda6: @Composable () -> Unit = { Text("Längengrad (z. B. 9.654321)") }
internal val StallLocationLambda7: @Composable RowScope.() -> Unit = { Text("In Karten-App prüfen") }
internal val StallLocationLambda8: @Composable RowScope.() -> Unit = { Text("Standort entfernen") }

const val KIND_STALL_LOC = "sloc"

/**
 * Any missing or malformed required field gives null, and so do out-of-range coordinates or
 * exactly 0/0. A null "acc" becomes a null accuracy, a missing "src" becomes "manuell", and a
 * missing "at" becomes 0.
 */
fun Rec.stallLoc(): StallLoc? =
    runCatching {
        val j = j
        StallLoc(
            stall = j.getString("stall"),
            lat = j.getDouble("lat"),
            lon = j.getDouble("lon"),
            accuracyM = if (j.isNull("acc")) null else j.optDouble("acc"),
            source = j.optString("src", "manuell"),
            at = j.optLong("at"),
        )
    }.getOrNull()?.takeIf { validLatLon(it.lat, it.lon) }

/**
 * The id depends only on the stall, so each stall has at most one location and saving again
 * replaces it, e.g. stall "s7" → "sloc_s7".
 */
fun stallLocId(stall: String) = "sloc_$stall"

/** Stall-Standort laden (nur aktive Einträge). */
fun Db.stallLoc(hof: String, stall: String): StallLoc? =
    recsRaw("WHERE id=? AND hof=? AND kind=? AND deleted=0", arrayOf(stallLocId(stall), hof, KIND_STALL_LOC))
        .firstOrNull()?.stallLoc()

fun AppState.saveStallLoc(l: StallLoc) {
    saveRec(KIND_STALL_LOC, stallLocId(l.stall), l.json())
}

fun AppState.removeStallLoc(stall: String) {
    val hof = hof ?: return
    val old = db.stallLoc(hof.id, stall) ?: return
    // Writes the existing JSON back under the same id with the extra true flag. Does nothing when
    // no farm is selected or no active entry exists.
    saveRec(KIND_STALL_LOC, stallLocId(stall), old.json(), true)
}

/** Koordinate ins kanonische Format (sechs Nachkommastellen, Punkt als Trennzeichen). */
fun fmtCoord(v: Double): String = String.format(Locale.US, "%.6f", v)

/**
 * "acc" is always written, as JSONObject.NULL when unknown, and stallLoc() turns that back into
 * null.
 */
fun StallLoc.json(): JSONObject =
    JSONObject()
        .put("stall", stall)
        .put("lat", lat)
        .put("lon", lon)
        .put("acc", accuracyM ?: JSONObject.NULL)
        .put("src", source)
        .put("at", at)

// ---- Eingaben robust verstehen ---------------------------------------------------

/** Ein Koordinatenwert ("48.7758", "48,7758"), sonst null. */
fun parseCoord(s: String): Double? {
    // Accepts the German decimal comma; only one separator survives, because the pattern allows a
    // single dot.
    val t = s.trim().replace(',', '.')
    if (!t.matches(Regex("^-?\\d{1,3}(\\.\\d{1,12})?$"))) return null
    return t.toDoubleOrNull()
}

/**
 * Breite/Länge aus einer eingefügten Zeile: "48.7758, 9.1829", "48,7758; 9,1829",
 * "48.7758 9.1829", `geo:48.7758,9.1829`, auch mit angehängter Zoom/Punkt-Angabe.
 */
fun parseLatLon(s: String): Pair<Double, Double>? {
    // Drops a "geo:" prefix and anything after "?", e.g. "geo:48.7758,9.1829?z=15" →
    // "48.7758,9.1829".
    val t = s.trim().removePrefix("geo:").substringBefore('?')
    // The order matters. Semicolons come first, and a comma splits only when both numbers use
    // dots, since in "48,7758, 9,1829" the comma is also the decimal mark. Everything else splits
    // on whitespace.
    val parts =
        if (t.contains(';')) t.split(';')
        else if (t.matches(Regex("^-?\\d+\\.\\d+\\s*,\\s*-?\\d+\\.\\d+$"))) t.split(',')
        else t.split(Regex("\\s+"))
    // Exactly two parts are needed. "48,7758, 9,1829" splits on whitespace into "48,7758," and
    // "9,1829", and the trailing comma then makes the first part fail.
    if (parts.size != 2) return null
    val lat = parseCoord(parts[0]) ?: return null
    val lon = parseCoord(parts[1]) ?: return null
    return if (validLatLon(lat, lon)) lat to lon else null
}

/** Liegt im gültigen Bereich, ist keine NaN und nicht genau 0/0. */
fun validLatLon(lat: Double, lon: Double): Boolean =
    !lat.isNaN() && !lon.isNaN() &&
        lat in -90.0..90.0 && lon in -180.0..180.0 &&
        (lat != 0.0 || lon != 0.0)

// ---- der Dialog --------------------------------------------------------------------

@Composable
fun StallLocationDialog(st: AppState, stall: Place, onDone: () -> Unit) {
    val hof = st.hof ?: return
    // Reloaded whenever st.version changes, so the delete button follows saves and removals.
    val existing = remember(st.version) { st.db.stallLoc(hof.id, stall.id) }

    // Field states are seeded from the stored entry only on first composition, so later reloads
    // never overwrite typed text.
    var latText by remember { mutableStateOf(existing?.let { fmtCoord(it.lat) } ?: "") }
    var lonText by remember { mutableStateOf(existing?.let { fmtCoord(it.lon) } ?: "") }
    var accuracy by remember { mutableStateOf(existing?.accuracyM) }
    var source by remember { mutableStateOf(existing?.source ?: "manuell") }
    var message by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    val lat = parseCoord(latText)
    val lon = parseCoord(lonText)
    // Save is enabled only when this is true, so lat and lon are non-null in its handler.
    val valid = lat != null && lon != null && validLatLon(lat, lon)

    // Live-Ortung, nur auf Knopfdruck ausgelöst.
    val measure = {
        busy = true
        message = "Standort wird bestimmt …"
        st.run {
            val loc = st.ctx.currentLocation(true)
            // Reset before branching, so the buttons are re-enabled whether or not a location came
            // back.
            busy = false
            if (loc == null) {
                message = "Kein Standort verfügbar – Standortdienste einschalten " +
                    "oder Koordinaten eingeben."
            } else {
                latText = fmtCoord(loc.latitude)
                lonText = fmtCoord(loc.longitude)
                accuracy = if (loc.hasAccuracy()) loc.accuracy.toDouble() else null
                // The label depends on whether fine permission is granted, not on the measured
                // accuracy.
                source = if (st.ctx.hasFineLocation()) "gps" else "ungefähr"
                message =
                    if (source == "ungefähr") {
                        "Nur ungefährer Standort erlaubt (±${accuracy?.toInt() ?: "?"} m). " +
                            "Für den genauen Stall-Standort „Genau“ erlauben oder " +
                            "Koordinaten anpassen."
                    } else {
                        "Gemessen ±${accuracy?.toInt() ?: "?"} m. Bei Bedarf Koordinaten anpassen."
                    }
            }
        }
    }
    // One granted permission is enough; with only coarse granted, the measurement is labelled
    // "ungefähr".
    val locPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        if (result.values.any { it }) measure()
        else message = "Standort-Berechtigung abgelehnt – Koordinaten können manuell eingegeben werden."
    }

    AlertDialog(
        onDismissRequest = onDone,
        confirmButton = {
            ETextButton(onClick = {
                st.saveStallLoc(StallLoc(
                    stall = stall.id, lat = lat!!, lon = lon!!,
                    accuracyM = accuracy, source = source,
                ))
                st.toast("Stall-Standort gespeichert")
                onDone()
            }, enabled = valid && !busy) { Text("Speichern") }
        },
        modifier = Modifier.testTag("stallLocDialog"),
        dismissButton = { ETextButton(onClick = onDone) { Text("Abbrechen") } },
        title = { Text("Stall-Standort") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Stall: ${stall.name}", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Wird nur in deinem Hof gespeichert und ist nur für dessen Mitglieder sichtbar. " +
                        "Ortung nur jetzt auf Knopfdruck, nie im Hintergrund.",
                    style = MaterialTheme.typography.bodySmall,
                )
                // Eigener Standort (einziger Live-Weg), immer mit Erlaubnisprüfung.
                EButton(onClick = {
                    if (st.ctx.hasAnyLocation()) measure()
                    else locPermission.launch(arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ))
                }, modifier = Modifier.fillMaxWidth(), enabled = !busy) { Text("Eigenen Standort verwenden") }

                // A hand edit makes any measured accuracy invalid, so it is cleared and the source
                // becomes "manuell".
                ETextField(
                    value = latText, onValueChange = { latText = it; source = "manuell"; accuracy = null },
                    modifier = Modifier.fillMaxWidth().testTag("stallLat"),
                    label = { Text("Breite (Latitude)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                // Only this field splits a pasted pair into both fields, each reformatted to six
                // decimals.
                ETextField(
                    value = lonText,
                    modifier = Modifier.fillMaxWidth().testTag("stallLon"),
                    label = { Text("Länge (Longitude)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    onValueChange = { text ->
                        // Einfügen von "48.7758, 9.1829" in ein Feld trennt beides.
                        val pair = parseLatLon(text)
                        if (pair != null) {
                            latText = fmtCoord(pair.first); lonText = fmtCoord(pair.second)
                        } else lonText = text
                        source = "manuell"; accuracy = null
                    },
                )
                Text(
                    "Tipp: „Breite, Länge“ aus einer Karten-App in ein Feld einfügen.",
                    style = MaterialTheme.typography.bodySmall,
                )

                // Shown only for valid coordinates. The stall name is URI-encoded as the pin
                // label, and a missing map app turns into a message instead of a crash.
                if (valid) ETextButton(onClick = {
                    runCatching {
                        st.ctx.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(
                                "geo:${fmtCoord(lat!!)},${fmtCoord(lon!!)}" +
                                    "?q=${fmtCoord(lat)},${fmtCoord(lon)}(${Uri.encode(stall.name)})",
                            )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }.onFailure { message = "Keine Karten-App gefunden." }
                }) { Text("In Karten-App öffnen") }

                message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Offered only while an active entry exists.
                if (existing != null) {
                    ETextButton(onClick = {
                        st.removeStallLoc(stall.id); onDone()
                    }) { Text("Stall-Standort löschen") }
                }
            }
        },
    )
}
