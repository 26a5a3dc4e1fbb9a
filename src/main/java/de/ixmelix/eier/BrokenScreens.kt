/*
 * Shows and edits the broken eggs recorded for one day on the current farm. BrokenDaySection lists
 * the day's losses and holds which dialog is open. BrokenLossDialog handles eggs that were already
 * recorded as laid and are now broken, so only the stock goes down. FreshBrokenDialog creates a
 * new laying entry whose eggs are all counted as broken. After a successful save, both dialogs
 * call eggsChanged, which refreshes the UI and starts a sync.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.launch

@Composable
fun BrokenDaySection(st: AppState, date: LocalDate) {
    // Without a selected farm the section renders nothing.
    val hof = st.hof ?: return
    // read so the list is rebuilt when the records change
    st.version
    // Losses are filtered by farm, date and the selected stall id (null when none is selected); as
    // the check below shows, the result may still include farm-wide records whose stall is blank.
    val losses = st.db.broken(hof.id, date, st.stall?.id)
    // Keyed on date and farm id, so switching either one drops any dialog that is open.
    var editing by remember(date, hof.id) { mutableStateOf<Take?>(null) }
    var fresh by remember(date, hof.id) { mutableStateOf<Entry?>(null) }
    val total = losses.sumOf { it.eggs }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("🥚 Kaputte Eier: $total", fontWeight = FontWeight.Bold)
        Text("Gelegte Eier zählen zur Legeleistung – kaputte Eier nicht zum verfügbaren Vorrat. Kein Verkauf, kein Erlös.", style = MaterialTheme.typography.bodySmall)
        if (st.stall != null && losses.any { it.stall.isBlank() }) Text("Enthält hofweite Meldungen ohne Stallzuordnung.", style = MaterialTheme.typography.bodySmall)
        // The add buttons appear only for today or earlier, the same date rule the dialogs use to
        // enable saving.
        if (!date.isAfter(LocalDate.now())) {
            EOutlinedButton({
                // A blank stall marks the loss as farm-wide; the dialog treats this Take as new
                // because its id is not among the farm's stored takes.
                editing = Take(date = date, reason = "kaputt", user = st.user, stall = st.stall?.id ?: "")
            }, Modifier.fillMaxWidth()) { Text("Kaputte Eier erfassen") }
            EOutlinedButton({
                val stall = st.stalls.firstOrNull()
                // The stall falls back from the selected stall to the first stall, then to blank;
                // a blank stall keeps the fresh dialog's Save button disabled.
                fresh = Entry(date = date, colors = emptyMap(), hof = hof.id, stall = st.stall?.id ?: stall?.id ?: "", user = st.user)
            }, Modifier.fillMaxWidth()) { Text("Neu gelegt und kaputt") }
        }
        losses.forEach { take ->
            val source = if (take.entry.isBlank()) "aus vorhandenem Vorrat" else "davon kaputt im Legeeintrag"
            val stallName = st.stalls.firstOrNull { it.id == take.stall }?.name ?: "hofweit / ohne Stall"
            Text("−${take.eggs} · $source · $stallName · ✏️", Modifier.fillMaxWidth().clickable {
                // Stock losses open the loss dialog. Entry-linked losses open the entry editor
                // only if that entry exists locally, is not deleted and belongs to this farm;
                // otherwise a toast asks the user to sync first.
                if (take.entry.isBlank()) editing = take else st.db.get(take.entry)?.takeIf { !it.deleted && it.hof == hof.id }?.let { st.screen = Screen.Edit(it) } ?: st.toast("Zugehöriger Legeeintrag fehlt noch. Bitte zuerst synchronisieren.")
            }, style = MaterialTheme.typography.bodySmall)
        }
    }
    // The dialogs are emitted outside the Column, and each close callback clears its state so the
    // dialog disappears.
    editing?.let { BrokenLossDialog(st, it) { editing = null } }
    fresh?.let { FreshBrokenDialog(st, it) { fresh = null } }
}

@Composable
fun BrokenLossDialog(st: AppState, original: Take, onClose: () -> Unit) {
    val hof = st.hof ?: return
    // Decides between the add and edit modes; it controls the title and whether Delete is shown.
    val isNew = st.db.takes(hof.id).none { it.id == original.id }
    // Fields are keyed on the take id, so opening a different take starts from that take's values.
    var date by remember(original.id) { mutableStateOf(original.date) }
    var text by remember(original.id) { mutableStateOf(original.eggs.toString()) }
    var stall by remember(original.id) { mutableStateOf(original.stall) }
    var error by remember { mutableStateOf<String?>(null) }
    fun save(delete: Boolean = false) {
        runCatching {
            // Unparsable text becomes 0, though Save is already disabled in that case. If
            // saveBrokenLoss throws, its message is shown and the dialog stays open.
            val saved = original.copy(date = date, eggs = eggInteger(text) ?: 0, stall = stall)
            st.db.saveBrokenLoss(hof.id, saved, delete)
        }.onSuccess {
            st.eggsChanged()
            onClose()
        }.onFailure { error = it.message }
    }
    AlertDialog(onDismissRequest = onClose, confirmButton = {
        ETextButton({ save() }, enabled = (eggInteger(text) ?: 0) > 0 && !date.isAfter(LocalDate.now())) { Text("Speichern") }
    }, dismissButton = {
        EDismissActions {
            // Delete appears only for existing takes; it passes the delete flag along with the
            // current field values.
            if (!isNew) ETextButton({ save(true) }) { Text("Löschen") }
            ETextButton(onClose) { Text("Abbrechen") }
        }
    }, title = { Text(if (isNew) "Vorhandene Eier kaputt" else "Kaputte Eier bearbeiten") }, text = {
        Column(
            Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.65f).dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Diese Eier sind schon als gelegt erfasst. Nur der Vorrat sinkt; die Legeleistung bleibt unverändert. Nicht nochmals melden, wenn schon unter Entnahmen → kaputt erfasst.")
            DateField(st, "Kaputtgegangen am", date) { date = it }
            EggAmountField("Anzahl kaputt", text) { text = it }
            Text("Stall (optional)")
            // "ganzer Hof" stands for the blank stall id, so picking it maps back to "" below.
            val options = listOf("ganzer Hof") + st.stalls.map { it.name }
            val selected = st.stalls.firstOrNull { it.id == stall }?.name ?: "ganzer Hof"
            // Stalls are matched by name, so when two stalls share a name, the first one wins.
            Chips(options, selected) { name ->
                stall = st.stalls.firstOrNull { it.name == name }?.id ?: ""
            }
            error?.let { Text(it, color = RED) }
        }
    })
}

/**
 * The field is marked as an error whenever eggInteger rejects the text for the given max, which
 * defaults to 9999.
 */
@Composable fun EggAmountField(label: String, text: String, max: Int = 9999, onChange: (String) -> Unit) {
    ETextField(
        value = text,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        supportingText = { Text("Ganze Anzahl 0–$max") },
        isError = eggInteger(text, max) == null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}

@Composable
fun FreshBrokenDialog(st: AppState, original: Entry, onClose: () -> Unit) {
    // The amount starts at "1", so Save is enabled right away once a stall is set.
    var amount by remember(original.uuid) { mutableStateOf("1") }
    var color by remember { mutableStateOf("Nicht bestimmt") }
    var stall by remember { mutableStateOf(original.stall) }
    var date by remember { mutableStateOf(original.date) }
    var error by remember { mutableStateOf<String?>(null) }
    fun save() {
        val eggs = eggInteger(amount) ?: 0
        runCatching {
            // The whole amount goes under one colour key; for example, 3 eggs with "Nicht
            // bestimmt" gives colors {"Nicht bestimmt": 3}. updatedAt is stamped with the current
            // time.
            val entry = original.copy(date = date, colors = mapOf(color to eggs), stall = stall, updatedAt = System.currentTimeMillis())
            // The same count is passed as the broken amount, so the entry adds to the laying total
            // and is taken out of stock at once.
            st.db.saveEntryWithBroken(entry, eggs)
        }.onSuccess {
            st.eggsChanged(); onClose()
        }.onFailure { error = it.message }
    }
    AlertDialog(onDismissRequest = onClose, confirmButton = {
        ETextButton({ save() }, enabled = (eggInteger(amount) ?: 0) > 0 && !stall.isBlank() && !date.isAfter(LocalDate.now())) { Text("Speichern") }
    }, dismissButton = { ETextButton(onClose) { Text("Abbrechen") } }, title = { Text("Neu gelegt und kaputt") }, text = {
        Column(
            Modifier.heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.65f).dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Nur Eier, die noch NICHT als gelegt erfasst sind. Die Anzahl wird neu zur Legeleistung gezählt und sofort einmal vom Vorrat abgezogen. Schon im Foto-/Manuelleintrag enthalten? Stattdessen dort „Davon kaputt“ ändern.")
            DateField(st, "Legedatum (gleich kaputt)", date) { date = it }
            EggAmountField("Neu gelegt und kaputt", amount) { amount = it }
            Text("Eifarbe, falls bekannt")
            val colors = listOf("Nicht bestimmt") + st.prefs.colors
            Chips(colors, color) { color = it }
            Text("Stall")
            val stallNames = st.stalls.map { it.name }
            // A blank or unknown stall id yields "", which matches no stall name.
            val selected = st.stalls.firstOrNull { it.id == stall }?.name ?: ""
            Chips(stallNames, selected) { name ->
                stall = st.stalls.firstOrNull { it.name == name }?.id ?: ""
            }
            Text("Hennen-/Größenzuordnung benötigt wie bisher ein Foto. Der neue Legeeintrag lässt sich danach normal bearbeiten.", style = MaterialTheme.typography.bodySmall)
            error?.let { Text(it, color = RED) }
        }
    })
}

/**
 * Called after each successful save in both dialogs; bump runs first, so the local refresh does
 * not wait for the sync.
 */
fun AppState.eggsChanged() {
    bump()
    // background sync; a failure here is ignored
    scope.launch { runCatching { syncNow() } }
}
