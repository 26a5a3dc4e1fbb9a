/*
 * Renders a scrollable Compose form for creating or editing one egg entry. All form values live in
 * MutableState and SnapshotStateMap objects supplied by the caller, so the form reads and writes
 * them in place, and changes survive recomposition and stay visible to the creator. With a photo,
 * egg assignment is handed to EggAssignSection. Without one, the user can attach a photo, which
 * swaps the screen for an Edit screen on a copy of the entry. Saving passes the current values to
 * saveEdit; cancelling a new entry deletes its photo file.
 */
package de.ixmelix.eier

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.io.File
import java.time.LocalDate

/**
 * Erfassen / bearbeiten eines gemeldeten Eintrags: Foto-Zuordnung oder manueller Eintrag,
 * Datum, Stall, Eierarten (±-Felder, neue Farben hinzufügbar), Kaputte und Notiz.
 */
class EntryScreensEditScreen2(
    private val e0: Entry,
    private val st: AppState,
    private val eggSt: EggAssignState,
    private val s: Screen.Edit,
    private val activityContext: Context,
    private val counts: SnapshotStateMap<String, Int>,
    private val colors: List<String>,
    private val brokenText: MutableState<String>,
    private val stall: MutableState<String>,
    private val date: MutableState<LocalDate>,
    private val stallOpen: MutableState<Boolean>,
    private val newColor: MutableState<String>,
    private val note: MutableState<String>,
    private val isNew: Boolean,
    private val confirmDelete: MutableState<Boolean>
) {
    /**
     * Operator invoke lets the instance be called like a composable function; pad is the outer
     * scaffold padding, applied before the fixed 16 dp inset.
     */
    @Composable
    operator fun invoke(pad: PaddingValues) {
        Column(
            Modifier.padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (e0.photo != null) {
                // Photo and uuid come from the original entry e0, but the stall is the currently
                // selected one, so picking another stall reaches the assignment section on the
                // next recomposition.
                EggAssignSection(st, e0.photo, e0.uuid, stall.value, eggSt)
            } else {
                // Nachträglich gewähltes Foto wird in den Eintrag übernommen
                val (takePhoto, pickPhoto) = rememberPhotoPicker(st) { n ->
                    st.screen = Screen.Edit(e0.copy(photo = n, photoUploaded = false))
                }
                Text("✍️ Manueller Eintrag (ohne Foto)", fontWeight = FontWeight.SemiBold)
                Text(
                    "Anzahl mit + / − ändern oder auf die Zahl tippen und eintippen. Ein Foto kannst du jederzeit nachträglich hinzufügen – dann lassen sich die Eier auch einzelnen Hennen zuordnen.",
                    style = MaterialTheme.typography.bodySmall
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    EOutlinedButton(takePhoto, Modifier.weight(1f)) { Text("Foto aufnehmen") }
                    EOutlinedButton(pickPhoto, Modifier.weight(1f)) { Text("Foto auswählen") }
                }
            }
            // A null suggestion means no automatic count exists; an empty map means one ran and
            // found nothing. Example: white=3, brown=2 is shown as 5 eggs.
            if (s.suggestion != null) {
                val text = if (s.suggestion.isEmpty()) "Automatische Zählung hat nichts erkannt – bitte von Hand zählen."
                else "Automatischer Vorschlag: ${s.suggestion.values.sum()} Eier (${colorText(s.suggestion)}). Bitte prüfen und korrigieren!"
                Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
            EOutlinedButton({ pickDate(activityContext, date.value) { date.value = it } }) {
                Text("Datum: ${date.value}")
            }
            Box {
                EOutlinedButton({ stallOpen.value = true }) {
                    // Shows the stall's name when the stored id matches an entry in st.stalls,
                    // otherwise the raw id itself.
                    Text("Stall: ${st.stalls.firstOrNull { it.id == stall.value }?.name ?: stall.value}")
                }
                DropdownMenu(stallOpen.value, { stallOpen.value = false }) {
                    st.stalls.forEach { place ->
                        DropdownMenuItem(
                            text = { Text(place.name) },
                            onClick = {
                                stall.value = place.id
                                stallOpen.value = false
                            }
                        )
                    }
                }
            }
            Text(
                "Insgesamt gelegt: ${counts.values.sum()} Eier (inkl. kaputt)",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            // Only colours listed in colors get a stepper. A missing count shows as 0, and the
            // first change writes that key into counts.
            for (c in colors) Stepper(c, counts[c] ?: 0, { counts[c] = it })
            EggAmountField("Davon kaputt (bereits oben mitgezählt)", brokenText.value) { brokenText.value = it }
            Text(
                "Nur die kaputten Eier aus DIESEM Eintrag. Kein zusätzliches Ei zur Gesamtzahl. Für später kaputtgegangene Eier die Tagesmeldung nutzen; bestehende Entnahmen nicht doppelt melden.",
                style = MaterialTheme.typography.bodySmall
            )
            // Text that does not parse counts as 0 here, so the warning only appears for a number
            // above the total, e.g. 5 broken with 4 laid.
            if ((eggInteger(brokenText.value) ?: 0) > counts.values.sum()) {
                Text("Kaputt darf nicht größer als insgesamt gelegt sein.", color = RED)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                ETextField(
                    newColor.value,
                    { newColor.value = it },
                    Modifier.weight(1f),
                    label = { Text("Neue Farbe") },
                    singleLine = true
                )
                ETextButton({
                    val c = newColor.value.trim()
                    // The trimmed colour is appended to the saved custom colours; distinct() stops
                    // a colour entered twice from being stored twice.
                    st.prefs.customColors = (st.prefs.customColors + c).distinct()
                    // An existing count for that colour is kept rather than reset to 0.
                    counts[c] = counts[c] ?: 0
                    newColor.value = ""
                }, enabled = newColor.value.isNotBlank()) {
                    Text("Hinzufügen")
                }
            }
            ETextField(
                note.value,
                { note.value = it },
                Modifier.fillMaxWidth(),
                label = { Text("Notiz") }
            )
            Text(
                "Eingetragen von: " + if (e0.user.isBlank()) st.user else e0.user,
                style = MaterialTheme.typography.bodySmall
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val broken = eggInteger(brokenText.value)
                // Saving is enabled only when the broken text parses to a number no larger than
                // the total. With total 6, "2" enables it, while "7" or unparsable text disables
                // it.
                EButton(
                    { saveEdit(counts, e0, st, eggSt, date.value, stall.value, note.value, brokenText.value) },
                    Modifier.weight(1f),
                    broken != null && broken <= counts.values.sum()
                ) {
                    Text("Speichern")
                }
                if (!isNew) {
                    // For existing entries this only sets confirmDelete; nothing is deleted in
                    // this class.
                    EOutlinedButton({ confirmDelete.value = true }) { Text("Löschen") }
                } else {
                    // Verwerfen eines neuen Eintrags entfernt auch das zugehörige Foto
                    EOutlinedButton({
                        val photo = e0.photo
                        // The photo is resolved by name inside st.photoDir, and the screen
                        // switches to Home whether or not the file could be deleted.
                        if (photo != null) File(st.photoDir, photo).delete()
                        st.screen = Screen.Home
                    }) {
                        Text("Abbrechen")
                    }
                }
            }
        }
    }
}
