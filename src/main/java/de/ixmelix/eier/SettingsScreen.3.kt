package de.ixmelix.eier

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Datenschutzerklärung.
 */
const val PRIVACY_URL = "https://privacy.example/datenschutz.html"

@Composable
fun SettingsScreen(st: AppState) {
    val hof = st.hof

    // Eingabedialog: Titel und Aktion, die den eingegebenen Text erhält.
    var colorDialog by remember { mutableStateOf<Pair<String, (String) -> Unit>?>(null) }
    var currentPw by remember { mutableStateOf("") }
    var newPw by remember { mutableStateOf("") }
    var newPw2 by remember { mutableStateOf("") }

    // uri is null when the picker is cancelled.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri -> if (uri != null) st.run { st.restoreFromUri(uri) } }
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri -> if (uri != null) st.run("Online-Konfiguration übernommen – bitte neu anmelden") { st.loginWithUri(uri) } }

    Scaffold(
        topBar = {
            TopBar(st, "Einstellungen", true)
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            if (hof != null) {
                Section("Hofladen")
                // Removing saves a copy marked deleted instead of dropping the record, so the
                // deletion also goes through saveStall's upload.
                EOutlinedButton(onClick = { saveStall(st, hof.copy(deleted = true)) }) {
                    Text("Hofladen entfernen")
                }
            }

            if (st.online) {
                Section("Passwort ändern")
                TextField(currentPw, { currentPw = it }, label = { Text("bisheriges Passwort") })
                TextField(newPw, { newPw = it }, label = { Text("neues Passwort") })
                TextField(newPw2, { newPw2 = it }, label = { Text("neues Passwort wiederholen") })
                EOutlinedButton(onClick = {
                    st.run {
                        // If a check or changePassword throws, the lines after it are skipped, so
                        // the fields keep their input. They are cleared only after a successful
                        // change.
                        require(newPw.length >= 8) { "neues Passwort zu kurz (ab 8 Zeichen)" }
                        require(newPw == newPw2) { "die Wiederholung stimmt nicht überein" }
                        st.cloud.changePassword(currentPw, newPw)
                        currentPw = ""
                        newPw = ""
                        newPw2 = ""
                    }
                }) { Text("Speichern") }
            } else {
                EOutlinedButton(onClick = { importLauncher.launch("*/*") }) {
                    Text("Online-Konfiguration aus Datei übernehmen")
                }
            }

            PhotoStorageSection(st)

            Section("Backup")
            // Backups are accepted as JSON or plain text.
            EOutlinedButton(onClick = { restoreLauncher.launch(arrayOf("application/json", "text/plain")) }) {
                Text("Backup wiederherstellen (Datei)")
            }
            // The action runs only if the typed text equals "LÖSCHEN" exactly, including case and
            // umlaut. Any other input just closes the dialog.
            EOutlinedButton(onClick = {
                colorDialog = "Zum Löschen aller lokalen Daten „LÖSCHEN“ eingeben" to { text ->
                    if (text == "LÖSCHEN") wipeLocal(st)
                }
            }) { Text("Alle lokalen Daten löschen") }

            Section("Über")
            PrivacyLink(st)
        }
    }

    // remember(title) clears the typed text whenever a dialog with a different title opens, so no
    // input carries over from an earlier prompt.
    colorDialog?.let { (title, onOk) ->
        var name by remember(title) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { colorDialog = null },
            confirmButton = {
                TextButton(onClick = {
                    val text = name
                    colorDialog = null
                    st.run { onOk(text) }
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { colorDialog = null }) { Text("abbrechen") } },
            title = { Text(title) },
            text = { TextField(name, { name = it }) },
        )
    }
}

@Composable
fun Section(t: String) {
    Text(t, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
}

@Composable
fun PhotoStorageSection(st: AppState) {
    var stats by remember { mutableStateOf<PhotoCompress.Stats?>(null) }
    var confirm by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf<String?>(null) }

    // Converts bytes to MiB with a German decimal comma, e.g. 5242880 → "5,0 MB".
    fun mb(bytes: Long) = String.format(Locale.GERMANY, "%.1f MB", bytes / 1048576.0)

    // Stats are recomputed whenever st.version changes and are read on the IO dispatcher, off the
    // main thread.
    LaunchedEffect(st.version) {
        stats = withContext(Dispatchers.IO) { PhotoCompress.stats(st) }
    }

    Section("Fotos & Speicher")
    Text(
        "Neue Fotos werden automatisch verkleinert (max. 1600 px, Belege 2400 px) und ohne Standort-/Kameradaten gespeichert. Upload und Backup verkleinern auch ältere große Fotos – die Datei auf dem Handy bleibt dabei unverändert.",
        style = MaterialTheme.typography.bodySmall,
    )
    // Nothing is shown until the first stats have loaded.
    stats?.let { s ->
        Text(
            "${s.files} Fotos, zusammen ${mb(s.bytes)}" +
                if (s.large > 0) " · davon ${s.large} große (${mb(s.largeBytes)})" else "",
            style = MaterialTheme.typography.bodyMedium,
        )
        if (s.large > 0) {
            // While busy holds a text, the button is disabled and shows that text instead of its
            // label.
            EOutlinedButton(onClick = { confirm = true }, enabled = busy == null) {
                Text(busy ?: "Große Fotos verkleinern")
            }
        }
    }

    if (confirm) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = {
                TextButton(onClick = {
                    confirm = false
                    busy = "Fotos werden verkleinert …"
                    st.run {
                        PhotoCompress.shrinkLarge(st)
                        // busy is reset only after shrinkLarge has returned.
                        busy = null
                    }
                }) { Text("Verkleinern") }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("abbrechen") } },
            title = { Text("Große Fotos verkleinern?") },
            text = {
                Text(
                    "${stats?.large ?: 0} Fotos werden auf max. 1600 px (Belege 2400 px) verkleinert und ersetzen das Original auf diesem Handy. Das lässt sich nicht rückgängig machen. Einträge, Zuordnungen und bereits hochgeladene Cloud-Kopien bleiben unverändert. Tipp: vorher ein Backup erstellen.",
                )
            },
        )
    }
}

@Composable
fun PrivacyLink(st: AppState) {
    ETextButton(onClick = {
        runCatching {
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. runCatching
            // hides the failure when no app can open the link.
            st.ctx.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }) {
        Text("Datenschutzerklärung")
    }
}

/** Speichert einen Hofladen lokal und lädt ihn im Online-Betrieb hoch. */
private fun saveStall(st: AppState, p: Place) {
    if (p.deleted) {
        removeStallLoc(st, p.id)
    }
    // The local copy records whether it was saved while online. The upload below sends p
    // unchanged.
    st.db.putPlace(p.copy(online = st.online))
    st.bump()
    if (st.online) {
        st.run { st.cloud.putStall(p) }
    }
}

/** Alles löschen, was mit dieser App-Installation verknüpft war. */
fun wipeLocal(st: AppState) {
    // Datenbank komplett leeren (Einträge/Hens/Standorte/Aufzeichnungen).
    st.db.ensureRecTable()
    // The rec table is created first if needed, so the DELETE below does not fail on a missing
    // table. A null where clause removes every row.
    st.db.writableDatabase.run {
        delete("entry", null, null)
        delete("hens", null, null)
        delete("place", null, null)
        execSQL("DELETE FROM rec WHERE 1=1")
    }
    // listFiles returns null for a missing directory, so nothing happens then. A failed deletion
    // is ignored and the remaining files are still tried.
    st.photoDir.listFiles()?.forEach {
        runCatching { it.deleteRecursively() }
    }
    // Lokale Zugangsdaten vergessen, zurück zum Start.
    st.prefs.localUser = null
    st.screen = Screen.Home
    st.bump()
}
