package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import java.util.Locale

// Reverse-geocoded place name becomes the saved name, falling back to
// rounded lat,lon when no name can be found. Without a location fix,
// msg gets a hint instead and nothing is saved.
internal suspend fun locateAndSave(
    st: AppState,
    msg: MutableState<String?>,
    hof: Place,
    onDone: () -> Unit,
) {
    val loc = st.ctx.currentLocation()
    if (loc == null) {
        msg.value = "Kein Standort verfügbar – GPS einschalten oder Ort suchen."
        return
    }
    // Locale.GERMAN gives decimal commas in the fallback, e.g. 52.52, 13.405 becomes "52,520,
    // 13,405".
    val name = Geo.reverse(st.ctx, loc.latitude, loc.longitude)
        ?: "%.3f, %.3f".format(Locale.GERMAN, loc.latitude, loc.longitude)
    saveLocationDialog(st, hof, onDone, HofLoc(loc.latitude, loc.longitude, name))
}
