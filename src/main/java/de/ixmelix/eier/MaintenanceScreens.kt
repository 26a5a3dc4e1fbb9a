package de.ixmelix.eier

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.time.LocalDate

// --- Wartung: Dialog-Helfer -------------------------------------------------

@Composable
private fun MaintenanceDialog(state: AppState, maintenance: Maintenance, exists: Boolean, permitted: Boolean, askPermission: () -> Unit, onClose: () -> Unit) {
    val hof = state.hof ?: return
    val ctx = LocalContext.current
    // These states are keyed on the entry id, so opening a different entry resets the draft, the
    // lead text and the error.
    var draft by remember(maintenance.id) { mutableStateOf(maintenance) }
    var leadText by remember(maintenance.id) { mutableStateOf(maintenance.leadDays.toString()) }
    var error by remember(maintenance.id) { mutableStateOf<String?>(null) }
    var deleteConfirm by remember { mutableStateOf(false) }
    val lead = reminderLead(leadText)
    // Lead days depend on the entry. For a "data" entry with a reminder, text that reminderLead
    // rejects is stored as -1. In every other case the old value is kept, clamped to 0..3650. For
    // example, a stored 5000 with rejected text becomes 3650.
    val current = draft.copy(leadDays = if (draft.kind == "data" && draft.remind) lead ?: -1 else lead ?: draft.leadDays.coerceIn(0, 3650))

    // Only "data" entries keep their reminder settings.
    fun save(item: Maintenance, deleted: Boolean = false) {
        // This checks draft.kind, not item.kind. Entries of any other kind lose their due date and
        // their reminder before they are written.
        val safe = if (draft.kind == "data") item else item.copy(due = null, remind = false)
        // Notifications are refreshed, data is marked changed and the dialog closes only after a
        // successful write. On failure the dialog stays open and shows the error message.
        runCatching { state.db.saveMaintenance(hof.id, safe, deleted) }.onSuccess {
            MaintenanceNotifications.refresh(state.ctx, state.db, state.prefs)
            eggsChanged(state)
            onClose()
        }.onFailure { error = it.message }
    }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = { save(current) }) { Text("Speichern") } },
        dismissButton = {
            EDismissActions {
                if (exists) TextButton(onClick = { deleteConfirm = true }) { Text("Löschen") }
                TextButton(onClick = onClose) { Text("Abbrechen") }
            }
        },
        title = { Text(if (exists) "Wartung bearbeiten" else "Wartung eintragen") },
        text = {
            Column {
                OutlinedTextField(
                    value = draft.title,
                    onValueChange = { draft = draft.copy(title = it); error = null },
                    label = { Text("Wartung") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = draft.date,
                    onValueChange = { draft = draft.copy(date = it); error = null },
                    label = { Text("Datum") },
                    placeholder = { Text("YYYY-MM-DD") },
                    modifier = Modifier.fillMaxWidth(),
                )
                if (draft.kind == "data") {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Permission is requested only when the reminder is switched on and
                        // notifications are not yet permitted.
                        Checkbox(
                            checked = draft.remind,
                            onCheckedChange = {
                                draft = draft.copy(remind = it)
                                if (it && !permitted) askPermission()
                            },
                        )
                        Text("Erinnern")
                    }
                    if (draft.remind) OutlinedTextField(
                        value = leadText,
                        onValueChange = { leadText = it },
                        label = { Text("Tage vorher") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                OutlinedTextField(
                    value = draft.notes,
                    onValueChange = { draft = draft.copy(notes = it) },
                    label = { Text("Notiz") },
                    minLines = 3,
                    modifier = Modifier.fillMaxWidth(),
                )
                error?.let { Text(it) }
            }
        },
    )
    // Deleting writes the edited current copy with the deleted flag set, not the entry as it was
    // first opened.
    if (deleteConfirm) AlertDialog(
        onDismissRequest = { deleteConfirm = false },
        confirmButton = { TextButton(onClick = { save(current, true) }) { Text("Löschen") } },
        dismissButton = { TextButton(onClick = { deleteConfirm = false }) { Text("Abbrechen") } },
        title = { Text("Löschen?") },
        text = { Text("Wartung wirklich löschen?") },
    )
}

@Composable
fun MaintenanceScreen(st: AppState) {
    val hof = st.hof ?: return
    // Read so the screen recomposes when the data changes.
    st.version
    val all = st.db.maintenance(hof.id)
    // With no stall selected, the entries of all stalls are shown.
    val shown = all.filter { st.stall == null || it.stall == st.stall?.id }
    val today = LocalDate.now()
    val currentItems = currentTopups(shown, today)
    var selected by remember(hof.id) { mutableStateOf<Maintenance?>(null) }
    // This is read from prefs once. After that the switch below keeps it and the prefs in step.
    var remindFlag by remember { mutableStateOf(st.prefs.remindMaintenance) }
    var permitted by remember { mutableStateOf(MaintenanceNotifications.permitted(st.ctx)) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Permission can change in system settings while the app is in the background. Each resume
    // therefore re-reads it and reschedules reminders.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                permitted = MaintenanceNotifications.permitted(st.ctx)
                MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Reminders are rescheduled whether or not permission is granted. The saved reminder is kept
    // even when notifications are refused.
    val requestPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permitted = MaintenanceNotifications.permitted(st.ctx)
        MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
        if (!granted) st.toast("Erinnerung gespeichert, aber Android-Benachrichtigungen sind blockiert.")
    }

    // Notification permission is only requested at runtime from Android 13 on.
    fun askPermission() {
        if (Build.VERSION.SDK_INT >= 33 && !permitted) requestPermission.launch("android.permission.POST_NOTIFICATIONS")
    }

    val title = "Wartungsprotokoll · ${st.stall?.name ?: "Alle Ställe"}"
    // A new entry goes to the selected stall, else the first stall, else an empty stall id.
    ListScreen(st, title, { selected = Maintenance(stall = st.stall?.id ?: st.stalls.firstOrNull()?.id.orEmpty(), user = st.user) }) {
        item { Text("Wartungsprotokoll") }
        item {
            ListItem(
                headlineContent = { Text("Erinnerungen") },
                supportingContent = { if (remindFlag && !permitted) Text("Benachrichtigungen sind blockiert.") },
                trailingContent = {
                    Switch(
                        checked = remindFlag,
                        onCheckedChange = {
                            remindFlag = it
                            st.prefs.remindMaintenance = it
                            MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
                            if (it) askPermission()
                        },
                    )
                },
            )
        }
        if (currentItems.isNotEmpty()) item { Text("Aktuelle Wartungen") }
        // The same entry can also appear under "Alle Wartungen". The prefix keeps the keys in this
        // one list unique.
        items(currentItems, key = { "current:" + it.id }) { item ->
            ListItem(
                headlineContent = { Text(item.title) },
                supportingContent = { Text(item.date) },
                modifier = Modifier.clickable { selected = item },
            )
        }
        item { Text("Alle Wartungen") }
        if (shown.isEmpty()) item { Text("Noch keine Wartungen eingetragen.") }
        items(shown, key = { it.id }) { item ->
            ListItem(
                headlineContent = { Text(item.title) },
                supportingContent = { Text(item.date) },
                trailingContent = { if (currentItems.any { it.id == item.id }) Text("aktuell") },
                modifier = Modifier.clickable { selected = item },
            )
        }
    }

    val draft = selected
    if (draft != null) {
        // Whether the entry is already stored decides the dialog title and whether "Löschen" is
        // offered.
        val exists = all.any { it.id == draft.id }
        MaintenanceDialog(st, draft, exists, permitted, ::askPermission, onClose = { selected = null })
    }
}
