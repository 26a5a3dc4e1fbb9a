/*
 * Builds the body of the location picker. It shows the place's stored location, a button that
 * either runs the GPS callback or asks for location permission, and a name search whose results
 * can be picked. The caller passes in the MutableState objects for the query, the results and the
 * message, and the text field, the search button and the result list all share them. A search
 * fills the results and the message. Picking a result passes it to saveLocationDialog along with
 * onDone.
 */
package de.ixmelix.eier

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Content of the location dialog: current location, GPS button, name search and its results.
@Composable
fun LocationDialogContent(
        state: AppState, place: Place, gps: () -> Unit, perm: ActivityResultLauncher<Array<String>>,
        queryState: MutableState<String>, resultsState: MutableState<List<HofLoc>>,
        msgState: MutableState<String?>,
        onDone: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The stored location is looked up on each recomposition; when there is none, both Aktuell
        // lines are left out.
        val cur = state.db.loc(place.id)
        if (cur != null) {
            Text("Aktuell: ${cur.name}", style = MaterialTheme.typography.bodySmall)
            Text(text = Geo.coords(cur), fontSize = 10.sp)
        }

        val onGps = remember(state, gps, perm) {
            { checkLocationPermission(state, gps, perm) }
        }
        EButton(onClick = onGps, modifier = Modifier.fillMaxWidth(), content = useCurrentLocationButtonLabel)

        ETextField(
            value = queryState.value, onValueChange = remember { { q: String ->
                onQueryChanged(queryState, q) } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Name") }, placeholder = searchHint, singleLine = true)

        // Length is counted before trimming, so " a" enables the button even though the search
        // then sends only "a".
        val canSearch = queryState.value.length >= 2
        // Only state is a key; the other states are read when the button is clicked, so the lambda
        // always uses the current query.
        val onSearch = remember(state) {
            { searchLocation(state, queryState, resultsState, msgState) }
        }
        EOutlinedButton(onClick = onSearch, enabled = canSearch, content = searchButtonLabel)

        for (loc in resultsState.value) {
            // Keyed on loc so each result row gets its own handler bound to that result.
            val onPick = remember(state, place, onDone, loc) {
                { saveLocation(loc, state, place, onDone) }
            }
            ETextButton(onClick = onPick) {
                Text(loc.name, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
            }
        }
        if (msgState.value != null) {
            Text(msgState.value!!, color = MaterialTheme.colorScheme.error)
        }
        if (state.busy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}

// Uses GPS if coarse location is granted, otherwise requests fine and coarse location.
private fun checkLocationPermission(
        state: AppState, gps: () -> Unit, perm: ActivityResultLauncher<Array<String>>
) {
    // Only coarse permission is checked; having it is enough to call gps directly.
    val granted = state.ctx.checkSelfPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    if (granted) {
        gps()
    } else {
        perm.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }
}

// Updates the search query.
private fun onQueryChanged(queryState: MutableState<String>, q: String) {
    queryState.value = q
}

// Geocode the typed name (on the IO pool) and list the candidates.
private fun searchLocation(
        state: AppState, queryState: MutableState<String>, resultsState: MutableState<List<HofLoc>>,
        msgState: MutableState<String?>
) {
    state.run {
        // withContext needs a suspending caller, so the block given to state.run is a suspend
        // lambda; the geocode call runs on the IO dispatcher.
        val found: List<HofLoc> = withContext(Dispatchers.IO) {
            WeatherApi.geocode(queryState.value.trim())
        }
        // Earlier results are replaced, not merged, so an empty result clears the list under the
        // field.
        resultsState.value = found
        // The message is set only when the search finds nothing; otherwise it is cleared.
        if (resultsState.value.isEmpty()) {
            msgState.value = "Kein Ort gefunden."
        } else {
            msgState.value = null
        }
    }
}

// Saves the picked result as the place's location.
private fun saveLocation(loc: HofLoc, state: AppState, place: Place, onDone: () -> Unit) {
    // saveLocationDialog takes the same values in a different order, with loc last.
    saveLocationDialog(state, place, onDone, loc)
}
