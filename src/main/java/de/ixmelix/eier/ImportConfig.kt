package de.ixmelix.eier

import android.net.Uri

// Reads a config JSON from the Uri, checks it with Cloud.parseOptions and
// stores it in the prefs.
suspend fun importConfig(s: AppState, uri: Uri) {
    val json = s.ctx.contentResolver.openInputStream(uri)!!
        .bufferedReader().use { it.readText() }
    // If parseOptions throws, fbJson is never written and the stored config stays unchanged.
    Cloud.parseOptions(json, s.ctx.packageName) // Validation vorab.
    s.prefs.fbJson = json
    s.prefs.localUser = null
}
