/*
 * Holds thirty-six fixed composable lambdas, each with an empty body that emits no UI.
 * Thirty-three take a RowScope receiver, so they fit slots such as a Material3 Button's content.
 * Three take no receiver, matching plain slots such as a dialog title or a field label. Callers
 * pass them by reference, and none holds state or depends on call order.
 */
package de.ixmelix.eier

import android.Manifest
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * As a top-level val, the lambda is created once when the file's class initializes, so every
 * caller gets the same instance and recomposition never builds a new one.
 */
internal val SettingsScreenLambda1: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda2: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda3: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda4: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda5: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda6: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda7: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda8: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda9: @Composable RowScope.() -> Unit = {}
/**
 * This has the plain () -> Unit type, so it is accepted only where a slot declares no receiver;
 * RowScope values cannot stand in for it.
 */
internal val SettingsScreenLambda10: @Composable () -> Unit = {}
internal val SettingsScreenLambda11: @Composable () -> Unit = {}
/**
 * The body is empty, so the receiver is never used; the RowScope type only decides which slots
 * accept the value.
 */
internal val SettingsScreenLambda12: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda13: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda14: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda15: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda16: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda17: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda18: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda19: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda20: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda21: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda22: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda23: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda24: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda25: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda26: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda27: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda28: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda29: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda30: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda31: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda32: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda33: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda34: @Composable RowScope.() -> Unit = {}
internal val SettingsScreenLambda35: @Composable RowScope.() -> Unit = {}
/**
 * This is the last of the three receiver-less values; a slot given it shows only what its host
 * composable draws.
 */
internal val SettingsScreenLambda36: @Composable () -> Unit = {}

/** Restores a backup from [uri] off the main thread, reports the number of restored entries and syncs. */
suspend fun restoreBackup(st: AppState, uri: Uri) {
    val n = withContext(Dispatchers.IO) {
        st.ctx.contentResolver.openInputStream(uri)!!.use { Backup.restore(st.ctx, st.db, st.prefs, it) }
    }
    st.toast("Wiederhergestellt: $n Einträge")
    st.syncNow() // sync the restored entries
}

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
    // Stall whose position dialog is open, and the confirmation for leaving or deleting the Hof.
    var locStall by remember { mutableStateOf<Place?>(null) }
    var askHof by remember { mutableStateOf(false) }
    val askDelete = remember { mutableStateOf(false) }
    val deletePw = remember { mutableStateOf("") }
    // Read so the reminder rows and colours follow every change.
    st.version

    // uri is null when the picker is cancelled.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri -> if (uri != null) st.run { restoreBackup(st, uri) } }
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri -> if (uri != null) st.run("Online-Konfiguration übernommen – bitte neu anmelden") { importConfig(st, uri) } }
    val notifPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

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
                Section("Hof")
                Text(hof.name, style = MaterialTheme.typography.bodyLarge)
                if (st.online) {
                    Row {
                        ETextButton(onClick = {
                            colorDialog = "Neuer Name für den Hof" to { name -> st.run { renameHof(st, hof, name) } }
                        }) { Text("Namen ändern") }
                        ETextButton(onClick = {
                            shareText(st.ctx, "Komm in meinen Hof „${hof.name}“ in Eifrig: Hofcode ${hof.id}\n" +
                                appLink(st.ctx), "Hof teilen")
                        }) { Text("Hofcode teilen") }
                    }
                    ETextButton(onClick = { askHof = true }) { LeaveOrDeleteHofLabel(hof) }
                } else {
                    // Removing saves a copy marked deleted instead of dropping the record, so the
                    // deletion also goes through saveStall's upload.
                    EOutlinedButton(onClick = { saveStall(st, hof.copy(deleted = true)) }) {
                        Text("Hofladen entfernen")
                    }
                }

                Section("Ställe")
                st.stalls.forEach { p ->
                    Text(p.name, modifier = Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleSmall)
                    Row {
                        ETextButton(onClick = {
                            colorDialog = "Neuer Name für ${p.name}" to { name ->
                                saveStall(st, p.copy(name = name, updatedAt = System.currentTimeMillis()))
                            }
                        }) { Text("Namen ändern") }
                        ETextButton(onClick = { locStall = p }) { Text("Standort festlegen") }
                        // Archived stalls are kept as deleted records, so their entries stay.
                        ETextButton(onClick = {
                            saveStall(st, p.copy(deleted = true, updatedAt = System.currentTimeMillis()))
                        }) { Text("Archivieren") }
                    }
                }
                EOutlinedButton(onClick = {
                    colorDialog = "Name des neuen Stalls" to { name ->
                        saveStall(st, Place(newId(), "stall", name, parent = hof.id))
                    }
                }) { Text("+ Stall hinzufügen") }
            }

            Section("Erinnerungen")
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Eier eintragen", Modifier.weight(1f))
                Switch(st.prefs.remindEggs, { st.prefs.remindEggs = it; st.bump() })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Pflege, Brut & Nachkauf", Modifier.weight(1f))
                Switch(st.prefs.remindCare, { st.prefs.remindCare = it; st.bump() })
            }
            EOutlinedButton(onClick = {
                TimePickerDialog(st.ctx, { _, h, m ->
                    st.prefs.remindHour = h
                    st.prefs.remindMinute = m
                    // Re-times the daily work to the new hour.
                    EifrigWorker.schedule(st.ctx)
                    st.bump()
                }, st.prefs.remindHour, st.prefs.remindMinute, true).show()
            }) { Text(String.format(Locale.GERMAN, "Uhrzeit: %02d:%02d", st.prefs.remindHour, st.prefs.remindMinute)) }
            EOutlinedButton(onClick = {
                if (Build.VERSION.SDK_INT >= 33 &&
                    st.ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) notifPerm.launch(Manifest.permission.POST_NOTIFICATIONS)
                else EifrigWorker.notify(st.ctx, 1, "Eier eintragen 🥚", "Test-Benachrichtigung")
            }) { Text("Test-Benachrichtigung") }
            EOutlinedButton(onClick = { st.screen = Screen.Maintenance }) {
                Text("Stallkamera-Ablauf & Geräte-Erinnerungen")
            }

            Section("Eierfarben")
            Text(st.prefs.colors.joinToString(", "), style = MaterialTheme.typography.bodySmall)
            Row {
                EOutlinedButton(onClick = {
                    colorDialog = "Neue Eierfarbe" to { c -> st.prefs.customColors = st.prefs.customColors + c; st.bump() }
                }) { Text("+ Farbe") }
                EOutlinedButton(onClick = {
                    st.prefs.customColors = st.prefs.customColors.dropLast(1)
                    st.bump()
                }, enabled = st.prefs.customColors.isNotEmpty()) { Text("Letzte eigene entfernen") }
            }

            Section("Konto")
            if (st.online) {
                Text(st.cloud.email ?: "", style = MaterialTheme.typography.bodySmall)
                EOutlinedButton(onClick = { st.run("Synchronisiert") { st.syncNow() } }) { Text("Jetzt synchronisieren") }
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
                ETextButton(onClick = {
                    st.run("Link gesendet") { st.cloud.resetPassword(st.cloud.email ?: "") }
                }) { Text("Passwort vergessen? Link per E-Mail senden") }
                EOutlinedButton(onClick = {
                    st.cloud.logout()
                    st.prefs.localUser = null
                    st.bump()
                }) { Text("Abmelden") }
                ETextButton(
                    onClick = { askDelete.value = true },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                ) { Text("Konto löschen") }
            } else {
                EOutlinedButton(onClick = { importLauncher.launch("*/*") }) {
                    Text("Online-Konfiguration aus Datei übernehmen")
                }
            }

            PhotoStorageSection(st)

            Section("Backup")
            EButton(onClick = { st.run { shareBackup(st) } }) { Text("Backup erstellen & teilen") }
            // The picker accepts the ZIP that "Backup erstellen" writes; some apps label it as
            // generic binary data.
            EOutlinedButton(onClick = { restoreLauncher.launch(arrayOf("application/zip", "application/octet-stream")) }) {
                Text("Backup wiederherstellen (Datei)")
            }
            EOutlinedButton(onClick = { shareCsvExports(st) }) { Text("CSV exportieren (alle Bereiche)") }
            // The action runs only if the typed text equals "LÖSCHEN" exactly, including case and
            // umlaut. Any other input just closes the dialog.
            EOutlinedButton(onClick = {
                colorDialog = "Zum Löschen aller lokalen Daten „LÖSCHEN“ eingeben" to { text ->
                    if (text == "LÖSCHEN") wipeLocal(st)
                }
            }) { Text("Alle lokalen Daten löschen") }

            Section("Über")
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Absturzberichte senden", Modifier.weight(1f))
                Switch(CrashReports.enabled(st.ctx), { CrashReports.setEnabled(st.ctx, it); st.bump() })
            }
            EOutlinedButton(onClick = { st.screen = Screen.BugReport }) { Text("Fehler melden …") }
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
    locStall?.let { StallLocationDialog(st, it) { locStall = null } }
    if (askHof && hof != null) {
        AlertDialog(
            onDismissRequest = { askHof = false },
            confirmButton = {
                ETextButton(onClick = { askHof = false; st.run { leaveHof(st, hof) } }) { LeaveOrDeleteHofLabel(hof) }
            },
            dismissButton = { ETextButton(onClick = { askHof = false }) { Text("Abbrechen") } },
            title = { Text(hof.name) },
        )
    }
    if (askDelete.value) {
        AlertDialog(
            onDismissRequest = { askDelete.value = false; deletePw.value = "" },
            confirmButton = { DeleteAccountButton(st, deletePw, askDelete) },
            dismissButton = { CancelDeleteButton(askDelete, deletePw) },
            title = { Text("Konto endgültig löschen?") },
            text = { DeleteAccountField(st, deletePw) },
        )
    }
}

@Composable
fun Section(t: String) {
    Text(t, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium)
}

/** Converts bytes to MiB with a German decimal comma, e.g. 5242880 → "5,0 MB". */
fun photoStorageMb(bytes: Long) = String.format(Locale.GERMANY, "%.1f MB", bytes / 1048576.0)

@Composable
fun PhotoStorageSection(st: AppState) {
    var stats by remember { mutableStateOf<PhotoCompress.Stats?>(null) }
    var confirm by remember { mutableStateOf(false) }
    val busyState = remember { mutableStateOf<String?>(null) }
    var busy by busyState

    // Converts bytes to MiB with a German decimal comma, e.g. 5242880 → "5,0 MB".
    fun mb(bytes: Long) = String.format(Locale.GERMANY, "%.1f MB", bytes / 1048576.0)

    // Stats are recomputed whenever st.version changes and are read on the IO dispatcher, off the
    // main thread.
    LaunchedEffect(st.version) {
        stats = withContext(Dispatchers.IO) { st.photoStorageStats() }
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
                        // Shows "Verkleinere n / N …" while it runs, then the sizes before and after.
                        try {
                            shrinkPhotos(st, busyState)
                        } finally {
                            // busy is reset once shrinkPhotos has finished, whether or not it succeeded.
                            busy = null
                        }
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
        st.removeStallLoc(p.id)
    }
    // The local copy stays dirty until the upload below has stored it.
    st.db.putPlace(p)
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
    // Wie beim Start: der lokale Hof mit einem ersten Stall.
    st.db.ensureLocal()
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
