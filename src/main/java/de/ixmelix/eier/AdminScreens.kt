/*
 * Builds the Compose screens for the admin area and for submitting bug reports, plus small helpers
 * for sizes and error text. AdminScreen owns the loaded admin data and a refresh counter. Every
 * admin action runs through act, which works on the IO dispatcher and then bumps the counter, so
 * the LaunchedEffect reloads the stats, the reports and, for the owner, the admin grants.
 * AdminContent and AdminManager only hold local UI state such as the report filter and form
 * inputs, and they pass user intents back through callbacks. BugReportScreen likewise holds the
 * draft text, the picked screenshot file and the user's own reports, which BugReportContent
 * renders.
 */
package de.ixmelix.eier

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.firebase.firestore.FirebaseFirestoreException
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Bytes -> "123 KB" / "4,2 MB" (auf KB aufgerundet). */
internal fun kb(bytes: Long): String =
    if (bytes >= 1_000_000L) String.format(Locale.GERMAN, "%.1f MB", bytes / 1e6)
    else "${(bytes + 999) / 1000} KB"

/** Verständliche Meldung für Fehler im Admin-Bereich; Firestore-Codes werden übersetzt. */
fun adminError(e: Throwable): String = when ((e as? FirebaseFirestoreException)?.code) {
    // Only a FirebaseFirestoreException carries a code. For any other throwable the safe cast
    // yields null and the else branch falls back to the exception's message.
    FirebaseFirestoreException.Code.PERMISSION_DENIED ->
        "Keine Admin-Berechtigung (vom Server abgelehnt)."
    // UNAVAILABLE is the code Firestore reports when the backend cannot be reached, so it is shown
    // as a connection hint.
    FirebaseFirestoreException.Code.UNAVAILABLE ->
        "Keine Verbindung. Der Admin-Bereich braucht Internet."
    else -> e.message ?: "Fehler beim Laden."
}

/** Admin-Bereich: Statistik · Fehlermeldungen (Status/Kopieren/Teilen/Bild)
 *  · Admin-Zugriffe (nur der Owner verwaltet). */
@Composable
fun AdminScreen(st: AppState) {
    // role is also a key of the LaunchedEffect below, so a role change restarts loading.
    val role = st.adminRole
    // A null value means "not loaded yet", which the content uses to tell loading apart from an
    // empty list.
    var stats by remember { mutableStateOf<AdminStats?>(null) }
    var reports by remember { mutableStateOf<List<BugReport>?>(null) }
    var grants by remember { mutableStateOf<List<AdminGrant>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var refresh by remember { mutableIntStateOf(0) } // erhöhen lädt neu
    // working stays true while an act block runs, and the content disables its action buttons
    // meanwhile.
    var working by remember { mutableStateOf(false) }
    // A non-null report opens BugImageDialog, and closing the dialog sets this back to null.
    var imageFor by remember { mutableStateOf<BugReport?>(null) }
    val scope = rememberCoroutineScope()

    // Aktion im Hintergrund; Fehler landen in error, danach wird neu geladen.
    fun act(block: suspend () -> Unit) = scope.launch {
        // The state is set on the main thread before switching to IO, so the buttons are disabled
        // before the server call starts.
        working = true
        // Any failure of the block becomes a readable message through adminError.
        runCatching { withContext(Dispatchers.IO) { block() } }
            .onFailure { error = adminError(it) }
        working = false
        // The counter is bumped after success and after failure alike, so the shown lists are
        // always reloaded from the server after an action.
        refresh++
    }

    // A change of refresh or role cancels the running load and starts a new one.
    LaunchedEffect(refresh, role) {
        // Without a role nothing is loaded, and previously loaded values stay in state.
        if (role == AdminRole.NONE) return@LaunchedEffect
        // The error is cleared once per round. The three loads run one after another, so a later
        // failure overwrites an earlier message.
        error = null
        // CancellationException is rethrown so that a load cancelled by a key change ends quietly
        // instead of showing an error and going on to the next load.
        runCatching { withContext(Dispatchers.IO) { loadAdminStats(st) } }
            .onSuccess { stats = it }
            .onFailure { if (it is CancellationException) throw it; error = adminError(it) }
        // Reports are loaded even when the stats failed, because each load has its own
        // runCatching.
        runCatching { withContext(Dispatchers.IO) { loadAdminBugReports(st) } }
            .onSuccess { reports = it }
            .onFailure { if (it is CancellationException) throw it; error = adminError(it) }
        // Non-owners stop here, so grants stay null for them.
        if (role != AdminRole.OWNER) return@LaunchedEffect
        runCatching { withContext(Dispatchers.IO) { loadAdmins(st) } }
            .onSuccess { grants = it }
            .onFailure { if (it is CancellationException) throw it; error = adminError(it) }
    }

    // Status changes, additions and removals go through act and trigger a reload. Copy and share
    // run directly on the main thread and reload nothing.
    AdminContent(
        st = st,
        role = role,
        stats = stats,
        reports = reports,
        grants = grants,
        error = error,
        working = working,
        onRefresh = { refresh++ },
        onStatus = { r, s -> act { setBugStatusAction(st, r, s) } },
        onCopy = { r ->
            st.ctx.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("Eifrig-Fehlermeldung", bugReportText(r)))
            st.toast("Meldung kopiert")
        },
        onShare = { r -> shareText(st.ctx, bugReportText(r), "Fehlermeldung teilen") },
        onImage = { imageFor = it },
        onAdd = { t, l -> act { addAdminAction(st, t, l) } },
        onRemove = { g -> act { removeAdminAction(st, g) } },
    )

    // The dialog is part of the composition for as long as imageFor is set.
    imageFor?.let { r ->
        BugImageDialog(st, r, onClose = { imageFor = null })
    }
}

/**
 * Apart from the saveable filter, everything shown comes from the parameters, and every change
 * goes back out through the callbacks.
 */
@Composable
fun AdminContent(
    st: AppState,
    role: AdminRole,
    stats: AdminStats?,
    reports: List<BugReport>?,
    grants: List<AdminGrant>?,
    error: String?,
    working: Boolean,
    onRefresh: () -> Unit,
    onStatus: (BugReport, String) -> Unit,
    onCopy: (BugReport) -> Unit,
    onShare: (BugReport) -> Unit,
    onImage: (BugReport) -> Unit,
    onAdd: (AdminTarget, String) -> Unit,
    onRemove: (AdminGrant) -> Unit,
) {
    // rememberSaveable keeps the chosen filter across configuration changes. The values used are
    // "open", "in_progress" and "all", and "open" is the default.
    var filter by rememberSaveable { mutableStateOf("open") }

    ListScreen(st, "Admin-Bereich", null) {
        // The return ends the list builder, so users without a role see only this one line.
        if (role == AdminRole.NONE) {
            item { Text("Kein Zugriff auf den Admin-Bereich.", modifier = Modifier.padding(16.dp)) }
            return@ListScreen
        }
        item {
            Text(
                if (role == AdminRole.OWNER) "Owner · Vollzugriff" else "Admin-Zugriff",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
        // The error item exists only while a message is set.
        error?.let { msg ->
            item {
                Text(
                    msg,
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }
        item {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Refresh is disabled while an action runs, because the action reloads by itself
                // when it finishes.
                Button(onClick = onRefresh, enabled = !working) { Text("Aktualisieren") }
                if (working) CircularProgressIndicator(modifier = Modifier.padding(start = 12.dp))
            }
        }
        // Stats stay null until a load succeeds. After a failed first load the loading text
        // remains, with the error shown above it.
        item { AdminStatsContent(stats)(this) }

        item {
            Text(
                "Fehlermeldungen",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
        }
        item {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The chips pass the same status strings to bugStatusLabel that the filter
                // compares against.
                FilterChip(
                    selected = filter == "open",
                    onClick = { filter = "open" },
                    label = { Text(bugStatusLabel("open")) },
                )
                FilterChip(
                    selected = filter == "in_progress",
                    onClick = { filter = "in_progress" },
                    label = { Text(bugStatusLabel("in_progress")) },
                )
                // The count covers all reports whatever the filter is, and it shows 0 while
                // loading.
                FilterChip(
                    selected = filter == "all",
                    onClick = { filter = "all" },
                    label = { Text("Alle (${reports?.size ?: 0})") },
                )
            }
        }
        // Example: with reports of status open, in_progress and done, filter "open" shows one
        // report, while "all" shows all three and the chip reads "Alle (3)".
        val shown = reports?.filter { filter == "all" || it.status == filter } ?: emptyList()
        // The reports != null check keeps "Keine Meldungen." from appearing while the first load
        // is still running.
        if (reports != null && shown.isEmpty()) {
            item { Text("Keine Meldungen.", modifier = Modifier.padding(16.dp)) }
        }
        // Lazy list keys must be unique, so two reports with the same id would make the list
        // throw.
        items(shown, key = { it.id }) { r ->
            ECard { with(BugReportCard(r)) { Content(working, onStatus, onShare, onCopy, onImage) } }
        }

        item {
            Text(
                "Debug",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
        }
        // The crash test is shown to admins and the owner alike.
        item { CrashTestCard() }

        // ── Admin-Zugriffe (nur Owner) ────────────────────────────────────────
        if (role == AdminRole.OWNER) {
            item {
                Text(
                    "Admin-Zugriffe",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(16.dp),
                )
            }
            // While grants is null no rows are listed, but the add form is already usable.
            item { AdminManager(grants, working, onAdd, onRemove) }
        }
    }
}

@Composable
fun AdminManager(
    grants: List<AdminGrant>?,
    working: Boolean,
    onAdd: (AdminTarget, String) -> Unit,
    onRemove: (AdminGrant) -> Unit,
) {
    // The inputs survive configuration changes, while the pending removal below is held only with
    // remember and is dropped on recreation.
    var input by rememberSaveable { mutableStateOf("") }
    var label by rememberSaveable { mutableStateOf("") }
    var confirmRemove by remember { mutableStateOf<AdminGrant?>(null) }
    // The target is parsed again on every recomposition. A null result keeps the add button
    // disabled.
    val target = parseAdminTarget(input)

    ECard {
        grants?.forEach { g ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(g.key, modifier = Modifier.weight(1f))
                // The button only opens the confirmation, and removal happens in the dialog.
                TextButton(onClick = { confirmRemove = g }, enabled = !working) { Text("Entfernen") }
            }
        }
        OutlinedTextField(
            value = input,
            onValueChange = { input = it },
            label = { Text("E-Mail oder UID") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = label,
            onValueChange = { label = it },
            label = { Text("Bezeichnung") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Button(
            onClick = {
                if (target != null) {
                    // The label is trimmed. Both fields are cleared right after onAdd returns,
                    // before the launched action finishes, so a failed add shows its error through
                    // AdminScreen and the input must be typed again.
                    onAdd(target, label.trim())
                    input = ""
                    label = ""
                }
            },
            enabled = target != null && !working,
        ) { Text("Zugriff hinzufügen") }
    }

    // Confirming calls onRemove first and then closes the dialog. Dismissing or cancelling only
    // closes it.
    confirmRemove?.let { g ->
        AlertDialog(
            onDismissRequest = { confirmRemove = null },
            confirmButton = {
                TextButton(onClick = {
                    onRemove(g)
                    confirmRemove = null
                }) { Text("Entfernen") }
            },
            dismissButton = { TextButton(onClick = { confirmRemove = null }) { Text("Abbrechen") } },
            title = { Text("Zugriff entfernen?") },
            text = { Text("${g.key} verliert sofort den Zugriff auf Statistik und Fehlermeldungen.") },
        )
    }
}

/** Bild-Dialog: lädt das Bild zur Meldung (fehlertolerant). */
@Composable
fun BugImageDialog(st: AppState, r: BugReport, onClose: () -> Unit) {
    // produceState is keyed by the report id, so a different report restarts the load. null means
    // loading, and the Result holds either the bytes or the failure.
    val bytes by produceState<Result<ByteArray>?>(initialValue = null, r.id) {
        value = runCatching { withContext(Dispatchers.IO) { loadBugImageBytes(st, r) } }
    }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { ETextButton(onClose) { Text("Schließen") } },
        title = { Text("Anhang") },
        text = {
            val result = bytes
            if (result == null) {
                CircularProgressIndicator()
            } else {
                val data = result.getOrNull()
                // BitmapFactory.decodeByteArray returns null for data it cannot decode, so a
                // failed load and an unreadable image both end in the fallback text.
                val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                bitmap?.let {
                    Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxWidth())
                } ?: Text("Bild nicht verfügbar (nicht hochgeladen oder keine Berechtigung).")
            }
        },
    )
}

/** Fehler melden (Text, Geräteinfo, optional E-Mail und ein Screenshot). */
@Composable
fun BugReportScreen(st: AppState) {
    var text by rememberSaveable { mutableStateOf("") }
    var sendEmail by rememberSaveable { mutableStateOf(false) }
    // The picked file is held with remember only, because a File cannot go into saveable state
    // without a saver.
    var image by remember { mutableStateOf<File?>(null) }
    var sending by remember { mutableStateOf(false) }
    var notice by remember { mutableStateOf<String?>(null) }
    var mine by remember { mutableStateOf<List<BugReport>?>(null) }
    var reload by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // The app metadata is computed once per composition of the screen.
    val meta = remember { appMeta(st.ctx) }

    // The callback gets a null uri when the user closes the picker without choosing, and then
    // nothing happens.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            scope.launch {
                // The sending flag is reused here, so the form is disabled while the picked image
                // is processed.
                sending = true
                notice = null
                // On failure the notice shows the message and the current image stays as it was.
                runCatching { withContext(Dispatchers.IO) { BugReportImagePick(st, uri)() } }
                    .onSuccess { image = it }
                    .onFailure { notice = it.message ?: "Bild konnte nicht geladen werden." }
                sending = false
            }
        }
    }

    // The list is refetched after each send and whenever connectivity changes. While offline the
    // fetch is skipped and the previous list stays.
    LaunchedEffect(reload, st.online) {
        if (!st.online) return@LaunchedEffect
        // Any failure sets the list to null, which hides the "Meine Meldungen" section.
        mine = runCatching { myBugReports(st.cloud) }.getOrNull()
    }

    // onText keeps at most the first 4000 characters, so a longer paste is cut off at that length.
    BugReportContent(
        st = st,
        text = text,
        onText = { text = it.take(4000) },
        sendEmail = sendEmail,
        onSendEmail = { sendEmail = it },
        email = st.cloud.email,
        meta = meta,
        image = image,
        onPick = { pick.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
        onRemoveImage = {
            image?.delete()
            image = null
        },
        sending = sending,
        notice = notice,
        online = st.online,
        mine = mine,
        onSend = {
            scope.launch {
                sending = true
                notice = null
                // The description is trimmed before sending, and the e-mail choice and the
                // optional screenshot file are passed along.
                runCatching { withContext(Dispatchers.IO) { submitBugReport(st.cloud, st.ctx, text.trim(), sendEmail, image) } }
                    .onSuccess {
                        // Only success clears the draft and deletes the screenshot file. On
                        // failure text and image stay for another try.
                        notice = "Danke. Die Meldung wurde gesendet."
                        text = ""
                        image?.delete()
                        image = null
                    }
                    .onFailure { notice = it.message ?: "Senden nicht möglich." }
                sending = false
                // reload is bumped after every attempt, so the user's own report list is
                // refreshed.
                reload++
            }
        },
    )
}

/**
 * Stateless: all values come in as parameters and every change goes out through the callbacks.
 */
@Composable
fun BugReportContent(
    st: AppState,
    text: String,
    onText: (String) -> Unit,
    sendEmail: Boolean,
    onSendEmail: (Boolean) -> Unit,
    email: String?,
    meta: AppMeta,
    image: File?,
    onPick: () -> Unit,
    onRemoveImage: () -> Unit,
    sending: Boolean,
    notice: String?,
    online: Boolean,
    mine: List<BugReport>?,
    onSend: () -> Unit,
) {
    ListScreen(st, "Fehler melden", null) {
        item {
            Text(
                "Alle Felder sind optional außer die Beschreibung. Absenderdaten sind nie Pflicht.",
                modifier = Modifier.padding(16.dp),
            )
        }
        item {
            ECard {
                OutlinedTextField(
                    value = text,
                    onValueChange = onText,
                    label = { Text("Was ist passiert?") },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !sending,
                    minLines = 5,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedButton(onClick = onPick, enabled = !sending) {
                        // The label switches between attaching and replacing depending on whether
                        // a file is held.
                        Text(if (image == null) "Screenshot anhängen" else "Screenshot ersetzen")
                    }
                    if (image != null) {
                        TextButton(onClick = onRemoveImage, enabled = !sending) { Text("Entfernen") }
                    }
                }
                if (image != null) {
                    // kb rounds up to whole kilobytes below 1,000,000 bytes, so 1,500 bytes gives
                    // (1500 + 999) / 1000 = 2 KB. From 1,000,000 bytes it shows one decimal with a
                    // German comma, so 4,200,000 bytes reads "4,2 MB".
                    Text("${image.name} · ${kb(image.length())}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        item { BugReportSendCard(meta, sendEmail, onSendEmail, sending, email) }
        notice?.let { n -> item { Text(n, modifier = Modifier.padding(16.dp)) } }
        item { BugReportSendButton(onSend, online, sending, text) }
        // isNullOrEmpty smart-casts mine to a non-null list for items below. The section is hidden
        // while loading, after a failure and when there are no reports.
        if (!mine.isNullOrEmpty()) {
            item {
                Text(
                    "Meine Meldungen",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(16.dp),
                )
            }
            items(mine, key = { it.id }) { r ->
                ECard {
                    StatusBadge(r.status)
                    Text(r.text)
                }
            }
        }
    }
}

@Composable
fun StatusBadge(status: String) {
    val colors = MaterialTheme.colorScheme
    // Any status other than "open" or "in_progress" gets the tertiary colours.
    val (bg, fg) = when (status) {
        "open" -> colors.primaryContainer to colors.onPrimaryContainer
        "in_progress" -> colors.secondaryContainer to colors.onSecondaryContainer
        else -> colors.tertiaryContainer to colors.onTertiaryContainer
    }
    // RoundedCornerShape(50) rounds the corners by 50 percent, which gives the badge a pill shape.
    Surface(shape = RoundedCornerShape(50), color = bg) {
        Text(
            bugStatusLabel(status),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = fg,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Absturztest: löst absichtlich eine Ausnahme aus, damit Crashlytics
 *  einen echten Absturz aufzeichnet. */
@Composable
fun CrashTestCard() {
    // The confirmation state is held with remember only, so the dialog closes on recreation.
    var ask by remember { mutableStateOf(false) }
    ECard {
        Text("Debug-Werkzeug", style = MaterialTheme.typography.labelLarge)
        Text("Absturztest")
        Text(
            "Löst absichtlich einen Test-Absturz aus.",
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(onClick = { ask = true }) { Text("Test-Absturz auslösen") }
    }
    if (ask) {
        // The exception thrown in onClick is not caught by this code, so it ends the app process.
        // The dialog text asks for a restart so that Crashlytics sends the report.
        AlertDialog(
            onDismissRequest = { ask = false },
            confirmButton = {
                TextButton(onClick = {
                    throw RuntimeException(
                        "Eifrig — absichtlicher Test-Absturz (Absturztest)"
                    )
                }) { Text("Absturz auslösen") }
            },
            dismissButton = { TextButton(onClick = { ask = false }) { Text("Abbrechen") } },
            title = { Text("Absturz auslösen?") },
            text = {
                Text(
                    "Es wird ein Test-Absturz ausgelöst. Lege Eingaben " +
                        "ab und starte Eifrig anschließend neu, damit der " +
                        "Bericht an Crashlytics gesendet wird.",
                )
            },
        )
    }
}

/** Kachel der Statistik: Bezeichnung, große Zahl, Detail. */
@Composable
fun StatTile(label: String, value: String, sub: String, modifier: Modifier = Modifier) {
    ECard(modifier) {
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        // The value is shown exactly as given, so callers must format numbers themselves.
        Text(value, style = MaterialTheme.typography.headlineSmall)
        Text(
            sub,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Beschriftungen der Admin-Verwaltung. */
internal object Str {
    /**
     * The owner line comes with a hint saying that the owner is set in the server rules.
     */
    const val admins = "Du (App-Owner)"
    const val adminsHint = "fest in den Server-Regeln hinterlegt"
    /**
     * revokeAdmin and remove carry the same text.
     */
    const val revokeAdmin = "Entfernen"
    const val add = "Als Admin hinzufügen"
    const val remove = "Entfernen"
    const val back = "Abbrechen"
}
