package de.ixmelix.eier

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the options JSON from [uri], checks it with Cloud.parseOptions, stores it and resets the local user. */
suspend fun importConfig(st: AppState, uri: Uri) {
    // Throws if the resolver yields no stream for [uri].
    val json = st.ctx.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
    // Parsing before storing means invalid options throw and leave fbJson and localUser unchanged.
    Cloud.parseOptions(json, st.ctx.packageName)
    st.prefs.fbJson = json
    st.prefs.localUser = null
}

/** Restores a backup from [uri] off the main thread, reports the number of restored entries and syncs. */
suspend fun restoreBackup(st: AppState, uri: Uri) {
    val n = withContext(Dispatchers.IO) {
        st.ctx.contentResolver.openInputStream(uri)!!.use { Backup.restore(st.ctx, st.db, st.prefs, it) }
    }
    st.toast("Wiederhergestellt: $n Einträge")
    st.syncNow() // sync the restored entries
}
