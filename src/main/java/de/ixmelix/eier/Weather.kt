package de.ixmelix.eier

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** Wetterkarte auf Home: Vorhersage am Hof-Standort, ohne Standort der Weg zum Festlegen. */
@Composable
fun WeatherCard(st: AppState) {
    val hof = st.hof ?: return
    val loc = remember(st.version, hof.id) { st.db.loc(hof.id) }
    // The cache is read again after every change, e.g. when a location save has fetched new data.
    var data by remember(st.version, hof.id) { mutableStateOf(WeatherApi.cached(st.ctx, hof.id)) }
    var showLoc by remember { mutableStateOf(false) }
    var showName by remember { mutableStateOf(false) }
    LaunchedEffect(hof.id, loc) {
        if (loc == null) return@LaunchedEffect
        ensureLocName(st, hof, loc)
        // Without network the cached forecast stays on the card.
        runCatching { withContext(Dispatchers.IO) { refreshWeatherCard(st, hof) } }.getOrNull()?.let { data = it }
    }

    ECard {
        if (loc == null) {
            Text("Wetter", style = MaterialTheme.typography.titleMedium)
            Text("Lege den Standort des Hofs fest, dann zeigt Eifrig hier die Vorhersage und speichert Tageslänge und Temperatur zu jedem Tag.",
                style = MaterialTheme.typography.bodySmall)
        } else {
            Text("Wetter · ${loc.name}", style = MaterialTheme.typography.titleMedium)
            if (Geo.needsName(loc.name)) ETextButton(onClick = { showName = true }) { Text("Ortsname eingeben") }
            val today = LocalDate.now()
            val days = data?.days.orEmpty().filter { !it.day.isBefore(today) }
            if (days.isEmpty()) Text("Noch keine Vorhersage geladen.", style = MaterialTheme.typography.bodySmall)
            days.firstOrNull { it.day == today }?.let { f ->
                val hhmm = DateTimeFormatter.ofPattern("HH:mm")
                Text("Tageslicht ${hm(f.daylightH)}" +
                    (if (f.sunrise != null && f.sunset != null) " (${f.sunrise.format(hhmm)} – ${f.sunset.format(hhmm)})" else ""),
                    style = MaterialTheme.typography.bodySmall)
            }
            days.forEach { f ->
                Row {
                    Text(if (f.day == today) "Heute" else Analysis.wd(f.day), Modifier.width(48.dp))
                    Text(wmoIcon(f.code))
                    Spacer(Modifier.width(8.dp))
                    Text("%.0f° / %.0f°".format(Locale.GERMAN, f.tmax, f.tmin), Modifier.width(88.dp))
                    Text("%.1f mm · %s".format(Locale.GERMAN, f.precip, wmoText(f.code)), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // Also with a location set: the dialog shows it and sets a new one.
        EOutlinedButton(onClick = { showLoc = true }) { Text("Standort festlegen") }
    }
    if (showLoc) LocationDialog(st) { showLoc = false }
    if (showName && loc != null) LocNameDialog(st, loc) { showName = false }
}

/** Standort des aktuellen Hofs: eigener Standort per GPS oder Ortssuche. */
@Composable
fun LocationDialog(st: AppState, onDone: () -> Unit) {
    val hof = st.hof ?: return
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(emptyList<HofLoc>()) }
    val msg = remember { mutableStateOf<String?>(null) }
    val gps = { msg.value = null; st.run { locateAndSave(st, msg, hof, onDone) }; Unit }
    // One granted permission is enough; coarse gives an approximate fix, which suits the weather.
    val perm = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
        if (res.values.any { it }) gps()
        else msg.value = "Standort-Berechtigung abgelehnt – Ort über die Suche finden."
    }
    AlertDialog(
        onDismissRequest = onDone,
        confirmButton = { ETextButton(onClick = onDone, content = closeButtonLabel) },
        title = { Text("Standort festlegen") },
        text = { LocationDialogContent(st, hof, gps, perm, query, results, msg, onDone) },
    )
}

/** Ortsname für einen Standort, zu dem sich kein Name finden ließ. */
@Composable
fun LocNameDialog(st: AppState, loc: HofLoc, onDone: () -> Unit) {
    val hof = st.hof ?: return
    val name = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDone,
        confirmButton = { LocNameSaveButton(st, hof, loc, onDone, name) },
        dismissButton = { ETextButton(onClick = onDone) { Text("Abbrechen") } },
        text = { LocNameField(loc, name) },
    )
}

/** Speichert [loc] als Standort von [hof], schließt den Dialog und lädt das Wetter dafür. */
internal fun saveLocationDialog(st: AppState, hof: Place, onDone: () -> Unit, loc: HofLoc) {
    st.saveRec("loc", "loc_${hof.id}", loc.json())
    onDone()
    st.run { withContext(Dispatchers.IO) { refreshAfterLocationSave(st, hof) } }
}

/** Sucht zum gespeicherten Standort von [hofId] den Ortsnamen und speichert ihn, wenn einer gefunden wird. */
suspend fun AppState.resolveLocName(hofId: String) {
    val loc = db.loc(hofId) ?: return
    val name = Geo.reverse(ctx, loc.lat, loc.lon) ?: return
    saveRec("loc", "loc_$hofId", loc.copy(name = name).json())
}

fun Context.hasFineLocation(): Boolean =
    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

fun Context.hasAnyLocation(): Boolean = hasFineLocation() ||
    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * Position des Geräts, null ohne Berechtigung, ohne eingeschalteten Anbieter oder ohne Fix in 30 s.
 * [fresh] verlangt eine neue Messung; sonst genügt die letzte bekannte Position.
 */
@SuppressLint("MissingPermission")
suspend fun Context.currentLocation(fresh: Boolean = false): Location? {
    if (!hasAnyLocation()) return null
    val lm = getSystemService(LocationManager::class.java) ?: return null
    // GPS needs the fine permission; the network provider works with coarse alone.
    val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .filter { (it != LocationManager.GPS_PROVIDER || hasFineLocation()) && lm.isProviderEnabled(it) }
    if (!fresh) providers.firstNotNullOfOrNull { lm.getLastKnownLocation(it) }?.let { return it }
    val provider = providers.firstOrNull() ?: return null
    return withTimeoutOrNull(30_000) {
        suspendCancellableCoroutine { k ->
            if (Build.VERSION.SDK_INT >= 30) {
                val cancel = CancellationSignal()
                k.invokeOnCancellation { cancel.cancel() }
                lm.getCurrentLocation(provider, cancel, mainExecutor, FreshLocationConsumer(k))
            } else {
                val l = FreshLocationListener(k)
                k.invokeOnCancellation { lm.removeUpdates(l) }
                @Suppress("DEPRECATION")
                lm.requestSingleUpdate(provider, l, Looper.getMainLooper())
            }
        }
    }
}
