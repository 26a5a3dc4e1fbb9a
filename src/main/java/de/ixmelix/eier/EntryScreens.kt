package de.ixmelix.eier

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.LocalContext
import java.time.LocalDate
import kotlinx.coroutines.launch

/** Tagesansicht: alle Einträge des gewählten Hofs (und Stalls) an einem Datum. */
@Composable
fun DayScreen(st: AppState, date: LocalDate) {
    // Without a selected Hof the screen renders nothing.
    val hof = st.hof ?: return
    // Keyed on st.version so the list reloads after st.bump(), and on date and stall so switching
    // either one refilters.
    val list = remember(st.version, date, st.stall?.id) {
        st.db.entries(hof.id, st.stall?.id).filter { it.date == date }
    }
    val places = remember(st.version) { st.db.places().associate { it.id to it.name } }
    Scaffold(topBar = { TopBar(st, date.format(DFMT), true) }) { pad ->
        DayScreenBlock(list, st, date, hof, places, pad)
    }
}

@Composable
fun EditScreen(st: AppState, edit: Screen.Edit) {
    val ctx = LocalContext.current
    val entry = edit.entry
    // An entry counts as new while its uuid is not yet in the database, so a freshly built Entry
    // opens as "Neuer Eintrag".
    val isNew = st.db.get(entry.uuid) == null
    val dateS = remember { mutableStateOf(entry.date) }; var date by dateS
    // Edits go into a separate state map, so entry.colors stays unchanged until save().
    val colors = remember { SnapshotStateMap<String, Int>().also { it.putAll(entry.colors) } }
    val stallS = remember { mutableStateOf(entry.stall) }; var stall by stallS
    val noteS = remember { mutableStateOf(entry.note) }; var note by noteS
    val brokenS = remember(entry.uuid) { mutableStateOf(st.db.entryBroken(entry).toString()) }; var broken by brokenS
    val photoS = remember { mutableStateOf("") }; var photo by photoS
    val showPickerS = remember { mutableStateOf(false) }; var showPicker by showPickerS
    val confirmDeleteS = remember { mutableStateOf(false) }; var confirmDelete by confirmDeleteS
    // Colours already on the entry stay editable even if they are no longer in the preferences.
    val farben = (st.prefs.colors + colors.keys).distinct()

    val fotoEier = remember { EggAssignState() }

    Scaffold(topBar = { TopBar(st, if (isNew) "Neuer Eintrag" else "Eintrag bearbeiten", true) }) { pad ->
    EntryScreensEditScreen2(entry, st, fotoEier, edit, ctx, colors, farben, brokenS, stallS, dateS, showPickerS, photoS, noteS, isNew, confirmDeleteS)(pad)
    }

    if (confirmDelete) {
        AlertDialog(onDismissRequest = { confirmDelete = false },
            title = { Text("Eintrag löschen?") },
            text = ComposableSingletonsEntryScreens3.content,
            confirmButton = { EditScreen4(st, entry)() },
            dismissButton = { EditScreen5(confirmDeleteS)() })
    }
}

/** Speichert den bearbeiteten Eintrag samt „Davon kaputt“ und Ei-Zuordnung. */
fun saveEdit(
    colors: Map<String, Int>, entry: Entry, st: AppState, fotoEier: EggAssignState,
    date: LocalDate, stall: String, note: String, broken: String,
) {
    // Zero counts are dropped, so setting a colour to 0 removes it from the saved entry.
    val m = colors.filterValues { it > 0 }
    val e = entry.copy(
        date = date, colors = m, stall = stall, note = note.trim(),
        updatedAt = System.currentTimeMillis(),
        user = entry.user.ifBlank { st.user },
        dirty = true,
    )
    try {
        // Nur Eingabefehler abfangen (z. B. ungültige Bruchanzahl)
        val ei = eggInteger(broken) ?: -1
        st.db.saveEntryWithBroken(e, ei)
    } catch (ex: IllegalArgumentException) { st.toast(ex.message ?: "Anzahl prüfen"); return }
    // Egg assignments are only stored for entries that have a photo.
    if (entry.photo != null) saveEggAssigns(st, fotoEier, entry.uuid, date)
    st.screen = Screen.Day(date); st.bump()
    // Sync errors are swallowed here; the entry is already saved locally and marked dirty.
    st.scope.launch { runCatching { st.syncNow() } }
}
