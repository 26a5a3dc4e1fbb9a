/*
 * Shows the maintenance log of the current farm, optionally narrowed to the selected stall, as a
 * section of current entries followed by the full history. Adding or tapping an entry stores it in
 * the screen's selected state, which opens MaintenanceDialog. Saving or deleting goes through
 * maintenanceDialogSave, which writes to st.db, reschedules notifications, calls st.eggsChanged()
 * and closes the dialog by clearing that state. Whether notifications are permitted is read again
 * on every resume and after each permission request, and reminders are rescheduled each time.
 */
package de.ixmelix.eier

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.time.LocalDate

// --- Wartung: Dialog-Helfer -------------------------------------------------

/**
 * Writes the dialog's entry (or marks it deleted). Notifications are refreshed, data is marked
 * changed and the dialog closes only after a successful write. On failure the dialog stays open
 * and shows the error message.
 */
internal fun maintenanceDialogSave(
    ready: Maintenance,
    mState: MutableState<Maintenance>,
    st: AppState,
    hof: Place,
    onClose: () -> Unit,
    errorState: MutableState<String?>,
    deleted: Boolean = false,
) {
    // Only "data" entries keep their reminder settings. This checks the draft's kind; entries of
    // any other kind lose their expiry and their reminder before they are written.
    val safe = if (mState.value.kind == "data") ready else ready.copy(expiry = null, remind = false)
    // The deleted flag goes straight to saveMaintenance, so editing and deleting share one path.
    // runCatching turns any exception into the shown message.
    runCatching { st.db.saveMaintenance(hof.id, safe, deleted) }.onSuccess {
        MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
        st.eggsChanged()
        onClose()
    }.onFailure { errorState.value = it.message }
}

@Composable
private fun MaintenanceDialog(state: AppState, maintenance: Maintenance, exists: Boolean, permitted: Boolean, askPermission: () -> Unit, onClose: () -> Unit) {
    // Without a farm the dialog draws nothing and does not call onClose, so the selection stays
    // set.
    val hof = state.hof ?: return
    val ctx = LocalContext.current
    // Keyed by the entry id: opening a different entry resets the draft, lead text and error,
    // while recompositions of the same entry keep the edits.
    val draft = remember(maintenance.id) { mutableStateOf(maintenance) }
    val leadText = remember(maintenance.id) { mutableStateOf(maintenance.leadDays.toString()) }
    val error = remember(maintenance.id) { mutableStateOf<String?>(null) }
    var deleteConfirm by remember { mutableStateOf(false) }
    val lead = reminderLead(leadText.value)
    // leadDays comes from the typed text. For a "data" entry with its reminder on, a null from
    // reminderLead becomes -1. Otherwise a null keeps the stored value clamped to
    // 0..MAX_REMINDER_DAYS, so a stored -5 becomes 0.
    val current = draft.value.copy(leadDays = if (draft.value.kind == "data" && draft.value.remind) lead ?: -1 else lead ?: draft.value.leadDays.coerceIn(0, MAX_REMINDER_DAYS))

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { MaintenanceSaveButton(current, state, draft, hof, onClose, error)() },
        dismissButton = {
            EDismissActions {
                // Only stored entries can be deleted. The button opens a confirmation instead of
                // deleting directly.
                if (exists) TextButton(onClick = { deleteConfirm = true }) { Text("Löschen") }
                TextButton(onClick = onClose) { Text("Abbrechen") }
            }
        },
        title = { Text(if (exists) "Wartung bearbeiten" else "Wartung eintragen") },
        text = { MaintenanceDialogBody(draft, state, ctx, leadText, permitted, current, askPermission, error) },
    )
    // Confirming saves with deleted = true. If that fails, deleteConfirm stays true and the error
    // appears in the main dialog beneath.
    if (deleteConfirm) AlertDialog(
        onDismissRequest = { deleteConfirm = false },
        confirmButton = { TextButton(onClick = { maintenanceDialogSave(current, draft, state, hof, onClose, error, deleted = true) }) { Text("Löschen") } },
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
    // The farm's entries are reloaded on every recomposition. The unfiltered list is kept for the
    // existence check further down.
    val all = st.db.maintenance(hof.id)
    // A null stall means all stalls are shown.
    val shown = all.filter { st.stall == null || it.stall == st.stall?.id }
    val today = LocalDate.now()
    val currentItems = currentTopups(shown, today)
    // Keyed by the farm id, so switching farms discards an open dialog.
    val selected = remember(hof.id) { mutableStateOf<Maintenance?>(null) }
    val remindFlag = remember { mutableStateOf(st.prefs.remindMaintenance) }
    val permitted = remember { mutableStateOf(MaintenanceNotifications.permitted(st.ctx)) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The permission can change in system settings while the app is in the background, so it is
    // checked again on ON_RESUME. The observer is removed when the effect is disposed or the owner
    // changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                permitted.value = MaintenanceNotifications.permitted(st.ctx)
                MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The state is re-read from MaintenanceNotifications instead of being taken from granted. A
    // refusal only produces a toast; the reminder stays saved.
    val requestPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permitted.value = MaintenanceNotifications.permitted(st.ctx)
        MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
        if (!granted) st.toast("Erinnerung gespeichert, aber Android-Benachrichtigungen sind blockiert.")
    }

    fun askPermission() = maintenanceScreenAskPermission(requestPermission, permitted)

    val title = "Wartungsprotokoll · ${st.stall?.name ?: "Alle Ställe"}"
    // A new entry takes the selected stall, otherwise the first stall, and falls back to orEmpty()
    // when there are no stalls.
    ListScreen(st, title, { selected.value = Maintenance(stall = st.stall?.id ?: st.stalls.firstOrNull()?.id.orEmpty(), user = st.user) }) {
        item { Text("Wartungsprotokoll") }
        item { MaintenanceReminderContent(st, requestPermission, remindFlag, permitted)(this) }
        if (currentItems.isNotEmpty()) item { Text("Aktuelle Wartungen") }
        // The same entry can also appear under "Alle Wartungen". The prefix keeps the keys in this
        // one list unique.
        // Each card offers editing and a new data booking copied from it.
        items(currentItems.size, key = { "current:" + currentItems[it].id }) { i ->
            MaintenanceCardItem(currentItems, st, selected)(this, i)
        }
        item { Text("Alle Wartungen") }
        if (shown.isEmpty()) item { Text("Noch keine Wartungen eingetragen.") }
        // History rows are keyed by plain id, so two entries with the same id would clash in this
        // list.
        items(shown.size, key = { shown[it].id }) { i ->
            MaintenanceRowItem(shown, selected, st, currentItems)(this, i)
        }
    }

    val draft = selected.value
    if (draft != null) {
        // Existence is checked against all of the farm's entries, not only the filtered ones. It
        // decides the dialog title and whether Löschen is offered.
        val exists = all.any { it.id == draft.id }
        MaintenanceDialog(st, draft, exists, permitted.value, ::askPermission, onClose = { selected.value = null })
    }
}

/** Notification permission is only requested at runtime from Android 13 on. */
internal fun maintenanceScreenAskPermission(requestPermission: ActivityResultLauncher<String>, permission: MutableState<Boolean>) {
    // API level 33 is Android 13. No request is made while the permission is already held.
    if (Build.VERSION.SDK_INT >= 33 && !permission.value) requestPermission.launch("android.permission.POST_NOTIFICATIONS")
}

/** Row body of a history entry (MaintenanceRowItem). */
@Composable
internal fun ColumnScope.MaintenanceRowContent(m: Maintenance, st: AppState, current: List<Maintenance>) {
    // The lambda returned by MaintenanceListItemContent is invoked with this ColumnScope.
    MaintenanceListItemContent(m, st, current)(this)
}

/** Tapping a history row opens that entry in the dialog. */
internal fun onMaintenanceClick(m: Maintenance, edit: MutableState<Maintenance?>) {
    // A non-null value makes MaintenanceScreen show the dialog for this entry.
    edit.value = m
}
