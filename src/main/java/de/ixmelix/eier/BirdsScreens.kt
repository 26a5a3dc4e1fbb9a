/*
 * Shows a farm's hens as a list grouped by stall, plus an edit form for one hen, and holds the
 * AppState extensions that open, create and save a hen. BirdsScreen reads birds, place names and
 * open health cases from st.db, and recomputes them when st.version or the selection changes.
 * Tapping a row or the add button calls openBird or newBird, and both set st.screen to a BirdEdit
 * screen carrying that Bird. BirdEditScreen keeps every field in local Compose state seeded from
 * that Bird and writes nothing until the user saves (through saveBird) or deletes (through
 * db.deleteBird). Both of those then call done(), which goes back to the list, calls st.bump() and
 * starts a background sync.
 */
package de.ixmelix.eier

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun BirdEditScreen(st: AppState, b0: Bird) {
    // A hen counts as new when no stored row has its id, as with a Bird built by newBird that has
    // not been saved yet. The query runs again on every recomposition, so the screen's title and
    // buttons follow the database rather than any local flag.
    val isNew = st.db.birdsRaw("WHERE id=?", arrayOf(b0.id)).isEmpty()
    var name by remember { mutableStateOf(b0.name) }
    var breed by remember { mutableStateOf(b0.breed) }
    var bought by remember { mutableStateOf(b0.bought) }
    var note by remember { mutableStateOf(b0.note) }
    // Status, stall, egg colour and the other MutableState objects are passed whole to helper
    // composables, which write into them directly; the plain `by` variables are only changed
    // inside this function.
    val status = remember { mutableStateOf(b0.status) }
    // Stall id of the bird; an empty id means no stall.
    val stall = remember { mutableStateOf(b0.stall) }
    val eggColor = remember { mutableStateOf(b0.eggColor) }
    // Without a stored egg colour, the breed's expected colour is filled in until one is picked.
    val autoColor = remember { mutableStateOf(b0.eggColor.isBlank()) }
    val stallMenu = remember { mutableStateOf(false) }
    var photo by remember { mutableStateOf(b0.photo) }
    var plumage by remember { mutableStateOf(b0.plumage) }
    // Own plumage names of this farm; bumped when one is removed.
    val plumVer = remember { mutableIntStateOf(0) }
    // The list is rebuilt when plumVer or the farm changes, so incrementing plumVer after a
    // removal makes the picker query customNames again.
    val plumList = remember(plumVer.intValue, b0.hof) { st.db.customNames(b0.hof, KIND_PLUM) }
    val eggSize = remember { mutableStateOf(b0.eggSize) }
    val eggShape = remember { mutableStateOf(b0.eggShape) }
    val eggWeight = remember { mutableStateOf(b0.eggWeight?.toString() ?: "") }
    var datePicker by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // The callback only sets the local photo; a new, changed or removed photo reaches the database
    // only when the hen is saved.
    val (takePhoto, pickPhoto) = rememberPhotoPicker(st) { photo = it }

    // Back to the list and sync in the background; sync errors are ignored.
    fun done() {
        // The list is shown first, then bump() is called, and only then the sync is launched on
        // st.scope, so the UI never waits on the network. Save and delete both end here.
        st.screen = Screen.Birds
        st.bump()
        st.scope.launch { runCatching { st.syncNow() } }
    }

    // The title shows the typed name as it changes, falls back to "Huhn" when the name is blank,
    // and always shows "Neues Huhn" while the hen is unsaved.
    Scaffold(
        topBar = {
            TopBar(
                st,
                if (isNew) "Neues Huhn" else name.ifBlank { "Huhn" },
                navigable = true
            )
        }
    ) { p ->
        Column(
            Modifier
                .padding(p)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Without a photo, an avatar drawn from the selected plumage is shown, so it
                // updates as soon as another plumage is picked.
                if (photo != null) PhotoThumb(photo, 64) else HenAvatar(plumageFor(plumage), 64.dp)
                Spacer(Modifier.width(12.dp))
                TextButton(onClick = { pickPhoto() }) {
                    Text(if (photo == null) "Foto wählen" else "Foto ändern")
                }
                TextButton(onClick = { takePhoto() }) {
                    Text("Kamera")
                }
                if (photo != null) {
                    TextButton(onClick = { photo = null }, colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)) {
                        Text("Entfernen")
                    }
                }
            }
            OutlinedTextField(
                name, { name = it },
                label = { Text("Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Picking a breed fills in that breed's egg colour only while autoColor is set. When
            // eggColorFor returns null, the current colour stays as it is.
            BreedPicker(st.db, b0.hof, breed) {
                breed = it
                if (autoColor.value) eggColorFor(it)?.let { c -> eggColor.value = c }
            }
            Box {
                // The button label and the menu entries both read and write the same stall state,
                // so a choice in the menu shows up on the button at once.
                EOutlinedButton({ stallMenu.value = true }, Modifier.fillMaxWidth()) { BirdEditStallLabel(st, stall) }
                DropdownMenu(stallMenu.value, { stallMenu.value = false }) { BirdEditStallMenu(st, stall, stallMenu) }
            }
            // Status
            Text("Status:")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { BirdEditStatusChips(status) }
            // Datum
            EOutlinedButton(onClick = { datePicker = true }) {
                // The label depends only on the note text: a note containing "Schlupf" makes the
                // date read as a hatch date, otherwise as a purchase date. The stored field is
                // bought either way.
                val lbl = if (note.contains("Schlupf")) "Schlupfdatum: " else "Kaufdatum: "
                // The date is formatted day.month.year with two-digit day and month, so day 5 of
                // month 3 starts as "05.03."; no date shows as a dash.
                val txt = bought?.let { "%02d.%02d.%d".format(it.dayOfMonth, it.monthValue, it.year) } ?: "–"
                Text(lbl + txt)
            }
            if (datePicker) {
                // The picker works in epoch milliseconds. The stored date is turned into midnight
                // UTC, and the chosen millis are read back in UTC, so the same calendar day comes
                // back whatever the device's time zone is.
                val dateState = rememberDatePickerState(
                    initialSelectedDateMillis = bought?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
                )
                DatePickerDialog(
                    onDismissRequest = { datePicker = false },
                    confirmButton = {
                        TextButton(onClick = {
                            bought = dateState.selectedDateMillis?.let {
                                // Confirming with nothing selected sets bought to null, which
                                // clears the date.
                                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                            }
                            datePicker = false
                        }) { Text("OK") }
                    }
                ) { DatePicker(dateState) }
            }
            // Eierfarbe
            Text("Legefähig:")
            Row(verticalAlignment = Alignment.CenterVertically) {
                ColorChip(eggColor.value, large = true)
                Spacer(Modifier.width(10.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip is offered for each colour in st.prefs.colors, and a chip shows as
                    // selected when its colour equals the current value exactly. The click handler
                    // is remembered per colour, so it is built once for each chip.
                    items(st.prefs.colors) { c ->
                        FilterChip(eggColor.value == c, remember(c) { BirdEditColorToggle(c, eggColor, autoColor) }, { BirdEditColorLabel(c) })
                    }
                }
            }
            // Gefiederfarbe
            PlumagePicker(plumage, plumList, onRemove = {
                st.db.removeCustomName(b0.hof, KIND_PLUM, it)
                plumVer.intValue++
            }) { plumage = it }
            // Eigröße
            Text("Eigröße:")
            // The egg size chips also receive the weight text, so choosing a size can change the
            // weight field below.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { EggSizeChips(eggSize, eggWeight) }
            // Eiform
            Text("Eiform:")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { EggShapeChips(eggShape) }
            // digitsOnly filters every edit. An empty field, or a digit string too long for an
            // Int, makes toIntOrNull save a null weight.
            OutlinedTextField(
                eggWeight.value, { eggWeight.value = digitsOnly(it) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                label = { Text("Eigewicht") },
                singleLine = true,
                trailingIcon = { Text("g") },
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                note, { note = it },
                label = { Text("Bemerkung") },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.weight(1f))
            // With a blank name the click does nothing: nothing is saved and the screen stays
            // open. Otherwise the original Bird is copied with every edited field, so its id and
            // farm are kept.
            Button(
                onClick = {
                    if (name.isBlank()) {
                        return@Button
                    }
                    val updated = b0.copy(
                        name = name,
                        breed = breed,
                        bought = bought,
                        note = note,
                        stall = stall.value,
                        status = status.value,
                        eggColor = eggColor.value,
                        plumage = plumage,
                        eggSize = eggSize.value,
                        eggShape = eggShape.value,
                        eggWeight = eggWeight.value.toIntOrNull(),
                        photo = photo,
                    )
                    st.saveBird(updated)
                    done()
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (isNew) "Anlegen" else "Speichern") }
            // Delete is offered only for a hen that already exists in the database.
            if (!isNew) {
                OutlinedButton(
                    onClick = { confirmDelete = true },
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Löschen") }
            }
            // Das Tagebuch gibt es erst für ein gespeichertes Huhn.
            if (!isNew) DiarySection(st, b0)
        }
    }
    if (confirmDelete) {
        // Confirming deletes the row right away and then runs done(), which returns to the list
        // and syncs. Dismissing or cancelling only closes the dialog.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    st.db.deleteBird(b0.id)
                    done()
                }) { Text("Löschen") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Abbrechen") } },
            title = { Text("Huhn löschen?") },
            text = { Text("Das Huhn wird endgültig gelöscht.") }
        )
    }
}

@Composable
internal fun BirdsScreen(st: AppState) {
    // Without a selected farm the screen renders nothing.
    val hof = st.hof ?: return
    // When a stall is selected in st, only hens in that stall are listed; with no stall selected,
    // all hens of the farm are listed. The result is reread whenever st.version, the farm or the
    // selected stall changes.
    val birds = remember(st.version, hof.id, st.stall?.id) {
        st.db.birds(hof.id).filter { st.stall == null || it.stall == st.stall!!.id }
    }
    // The map from place id to name labels the stall headers and the departed rows, and it is
    // reloaded only when st.version changes.
    val places = remember(st.version) { st.db.places().associate { it.id to it.name } }
    // openHealth holds the ids of hens with an open case, and rows test membership against it to
    // show their markers.
    val openHealth = remember(st.version, hof.id) { st.db.openHealthBirds(hof.id) }

    Scaffold(
        topBar = { TopBar(st, "Hühner · " + hof.name, navigable = true) },
        floatingActionButton = {
            FloatingActionButton(onClick = { st.newBird(hof) }) { Icon(Icons.Default.Add, "Huhn hinzufügen") }
        },
    ) { p ->
        if (birds.isEmpty()) {
            Text("Keine Hühner gefunden.", Modifier.padding(p).padding(20.dp))
        } else {
            // The first group holds live ("aktiv") birds and the second holds departed ones. Both
            // are keyed by stall id, and a bird with no stall goes under "?".
            val groups = Pair(
                birds.filter { it.status == "aktiv" }.groupBy { it.stall.ifEmpty { "?" } },
                birds.filter { it.status != "aktiv" }.groupBy { it.stall.ifEmpty { "?" } }
            )
            // The live groups are shown first, each with a header and its hens. One shared
            // "Ausgestallt" section for all departed hens follows.
            LazyColumn(Modifier.padding(p).fillMaxSize()) {
                // Groups are sorted by stall id, not by the displayed stall name, so the header
                // order can differ from alphabetical name order.
                groups.first.entries.sortedBy { it.key }.forEach { (stall, members) ->
                    item(key = "h:$stall") {
                        // The header background is surfaceVariant blended 13% of the way towards
                        // the error colour.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    lerp(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        MaterialTheme.colorScheme.error,
                                        0.13f
                                    )
                                )
                                .padding(horizontal = 16.dp, vertical = 5.dp)
                        ) {
                            // The header shows the stall's name and how many live hens it holds,
                            // for example "Nord (3)" for three hens in a place named Nord. The "?"
                            // group, and any id missing from places, shows as "?".
                            Text(
                                "${places[stall] ?: "?"} (${members.size})",
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                    // Rows are keyed by hen id and headers by "h:" plus the stall id, so keys stay
                    // distinct as long as no hen id takes that form.
                    items(members, key = { it.id }) { b ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { st.openBird(b) }
                                .padding(horizontal = 16.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The list uses a 48 dp photo or plumage avatar, against 64 in the
                            // edit form.
                            if (b.photo != null) PhotoThumb(b.photo, 48) else HenAvatar(plumageFor(b.plumage), 48.dp)
                            Spacer(Modifier.width(10.dp))
                            // The colour chip and its spacer appear only when an egg colour is set,
                            // so the name then starts right after the photo.
                            if (b.eggColor.isNotEmpty()) { ColorChip(b.eggColor); Spacer(Modifier.width(10.dp)) }
                            Column(Modifier.weight(1f)) {
                                Text(
                                    b.name,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Breed and note are joined with " · ", and an empty part is
                                // skipped, so a hen with only a breed shows just the breed and the
                                // second line disappears when both are empty.
                                val breedNote = listOf(b.breed, b.note)
                                    .filter { it.isNotEmpty() }
                                    .joinToString(" · ")
                                if (breedNote.isNotEmpty()) {
                                    Text(
                                        breedNote,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                            // Offene Krankheit/Behandlung im Tagebuch
                            if (b.id in openHealth) Badge(containerColor = MaterialTheme.colorScheme.error) { Text("🩺 offen") }
                        }
                    }
                }
                // The departed section and its header are added only when at least one listed hen
                // is not "aktiv".
                if (groups.second.isNotEmpty()) {
                    item(key = "h:EXIT") {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    lerp(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        MaterialTheme.colorScheme.error,
                                        0.13f
                                    )
                                )
                                .padding(horizontal = 16.dp, vertical = 5.dp)
                        ) { Text("Ausgestallt", style = MaterialTheme.typography.labelLarge) }
                    }
                    // Departed hens are walked in stall-id order but get no per-stall header; each
                    // row names its stall instead. These items are added without keys.
                    groups.second.entries.sortedBy { it.key }.forEach { (place, members) ->
                        members.forEach { b ->
                            item {
                                // Departed rows are plainer than live ones: no photo, no egg
                                // colour and no badge, only a dimmed name over the stall name.
                                Column(
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable { st.openBird(b) }
                                        .padding(horizontal = 16.dp, vertical = 7.dp)
                                ) {
                                    Text(
                                        b.name,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // An open health case is marked here with a bold "!" in
                                        // front of the stall name, where live rows use a badge.
                                        if (b.id in openHealth) {
                                            Text("!", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
                                            Spacer(Modifier.width(4.dp))
                                        }
                                        // A stall id that is empty or not found shows as "?".
                                        Text(
                                            places[b.stall] ?: "?",
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Neues Huhn im Hof, vorbelegt mit dem gewählten Stall. */
fun AppState.newBird(hof: Place) {
    // The new hen belongs to the given farm and starts in the currently selected stall, or in no
    // stall (an empty id) when none is selected.
    screen = Screen.BirdEdit(Bird(hof = hof.id, stall = stall?.id ?: ""))
}

/**
 * The edit screen receives this Bird as is and copies its fields into local state, so changes
 * affect the database only through saveBird.
 */
fun AppState.openBird(b: Bird) {
    screen = Screen.BirdEdit(b)
}

/** Speichert das Huhn als geändert; ein eigener Farbschlag wird Listeneintrag des Hofs. */
fun AppState.saveBird(b: Bird) {
    // Every save stamps the current time into updatedAt and sets dirty, whatever was changed.
    db.putBird(b.copy(updatedAt = System.currentTimeMillis(), dirty = true))
    // A non-blank plumage is offered to the farm's own names together with the names from
    // PLUMAGES. A blank plumage is never added.
    if (b.plumage.isNotBlank()) db.addCustomName(b.hof, KIND_PLUM, b.plumage, PLUMAGES.map { it.name })
}
