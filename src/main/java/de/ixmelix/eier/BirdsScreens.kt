package de.ixmelix.eier

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BirdEditScreen(st: AppState, b0: Bird) {
    // A bird counts as new when no stored row has its id. This drives the title, the button label
    // and whether delete is offered.
    val isNew = st.db.birdsRaw("WHERE id=?", b0.id).isEmpty()
    // These remember calls have no keys, so the fields are filled from b0 only on first
    // composition. Edits survive recomposition, but a later b0 is ignored while the screen stays.
    var name by remember { mutableStateOf(b0.name) }
    var breed by remember { mutableStateOf(b0.breed) }
    var bought by remember { mutableStateOf(b0.bought) }
    var note by remember { mutableStateOf(b0.note) }
    var status by remember { mutableStateOf(b0.status) }
    var stallName by remember { mutableStateOf(b0.stall) }
    var eggColor by remember { mutableStateOf(b0.eggColor) }
    var stallMenu by remember { mutableStateOf(false) }
    var photo by remember { mutableStateOf(b0.photo) }
    // 0 = no menu open, 1 = status, 2 = egg size, 3 = egg shape
    var openMenu by remember { mutableIntStateOf(0) }
    var plumage by remember { mutableStateOf(b0.plumage) }
    var eggSize by remember { mutableStateOf(b0.eggSize) }
    var eggShape by remember { mutableStateOf(b0.eggShape) }
    // The weight is kept as text while editing, and a null weight shows as an empty field. It is
    // parsed only on save.
    var eggWeight by remember { mutableStateOf(b0.eggWeight?.toString() ?: "") }
    var datePicker by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // A picked or captured photo only changes local state. It is written to the bird on save.
    val (pickPhoto, takePhoto) = rememberPhotoPicker(st) { photo = it }

    // Back to the list and sync in the background; sync errors are ignored.
    fun done() {
        st.screen = Screen.Birds
        st.bump()
        st.scope.launch { runCatching { st.syncNow() } }
    }

    Scaffold(
        topBar = {
            TopBar(
                st,
                if (isNew) "Neues Huhn" else name.ifBlank { "Huhn" },
                back = true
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
                PhotoThumb(photo, 64)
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
            OutlinedTextField(
                breed, { breed = it },
                label = { Text("Rasse") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            ExposedDropdownMenuBox(
                expanded = stallMenu,
                onExpandedChange = { stallMenu = it },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The stall field is editable, so a stall name not yet in the list can be typed
                // in. The typed text also narrows the suggestions.
                OutlinedTextField(
                    stallName, { stallName = it },
                    readOnly = false,
                    label = { Text("Stall") },
                    singleLine = true,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(stallMenu) },
                    modifier = Modifier
                        .menuAnchor(MenuAnchorType.PrimaryEditable)
                        .fillMaxWidth()
                )
                // Blank names are dropped. Matching is a case-insensitive substring test, so "ob"
                // matches "Oben". An empty field lists every stall.
                val opts = st.db.stallNames(st.hof?.id ?: "")
                    .filter { it.isNotBlank() && (stallName.isBlank() || it.contains(stallName, true)) }
                // With no matches the menu is not composed at all. Typing a new name then shows no
                // empty popup.
                if (opts.isNotEmpty()) {
                    ExposedDropdownMenu(
                        expanded = stallMenu,
                        onDismissRequest = { stallMenu = false }
                    ) {
                        opts.forEach { n ->
                            DropdownMenuItem(
                                text = { Text(n) },
                                onClick = { stallName = n; stallMenu = false }
                            )
                        }
                    }
                }
            }
            // Status
            val statuses = listOf("Henne", "Hahn", "Kapaun")
            // One openMenu value serves status, size and shape. Opening one of these menus closes
            // any other.
            ExposedDropdownMenuBox(
                expanded = openMenu == 1,
                onExpandedChange = { openMenu = if (it) 1 else 0 },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The field is read-only, so the status can only come from the three menu entries.
                OutlinedTextField(
                    status, { status = it },
                    readOnly = true,
                    label = { Text("Status") },
                    singleLine = true,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(openMenu == 1) },
                    modifier = Modifier
                        .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                        .fillMaxWidth()
                )
                ExposedDropdownMenu(expanded = openMenu == 1, onDismissRequest = { openMenu = 0 }) {
                    statuses.forEach { s2 -> DropdownMenuItem(text = { Text(s2) }, onClick = { status = s2; openMenu = 0 }) }
                }
            }
            // Datum
            EOutlinedButton(onClick = { datePicker = true }) {
                // The label depends on "Schlupf" in the note, with case counted. Either way the
                // date is stored in bought.
                val lbl = if (note.contains("Schlupf")) "Schlupfdatum: " else "Kaufdatum: "
                // Day and month are zero-padded to two digits, and the year is printed as is. A
                // missing date shows "–".
                val txt = bought?.let { "%02d.%02d.%d".format(it.dayOfMonth, it.monthValue, it.year) } ?: "–"
                Text(lbl + txt)
            }
            if (datePicker) {
                // The picker works in UTC milliseconds, so the date is turned into UTC midnight
                // here and read back in UTC on confirm. The local date then survives the round
                // trip without shifting a day in any device time zone. The state lives inside this
                // branch, so each opening starts again from the current value of bought.
                val dateState = rememberDatePickerState(
                    initialSelectedDateMillis = bought?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
                )
                DatePickerDialog(
                    onDismissRequest = { datePicker = false },
                    confirmButton = {
                        TextButton(onClick = {
                            bought = dateState.selectedDateMillis?.let {
                                // If the picker has no selection on OK, bought becomes null and
                                // the button shows the dash.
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
                ColorChip(eggColor, large = true)
                Spacer(Modifier.width(10.dp))
                ColorGrid(eggColor, columns = 9, size = 28) { eggColor = it }
            }
            // Gefiederfarbe
            Text("Gefiederfarbe:")
            Row(verticalAlignment = Alignment.CenterVertically) {
                ColorChip(plumage, large = true)
                Spacer(Modifier.width(10.dp))
                ColorGrid(plumage, columns = 9, size = 28) { plumage = it }
            }
            // Eigröße
            ExposedDropdownMenuBox(
                expanded = openMenu == 2,
                onExpandedChange = { openMenu = if (it) 2 else 0 },
                modifier = Modifier.fillMaxWidth()
            ) {
                OutlinedTextField(
                    eggSize, { eggSize = it },
                    readOnly = true,
                    label = { Text("Eigröße") },
                    singleLine = true,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(openMenu == 2) },
                    modifier = Modifier
                        .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                        .fillMaxWidth()
                )
                ExposedDropdownMenu(expanded = openMenu == 2, onDismissRequest = { openMenu = 0 }) {
                    EGG_SIZES.forEach { s2 -> DropdownMenuItem(text = { Text(s2) }, onClick = { eggSize = s2; openMenu = 0 }) }
                }
            }
            // Eiform
            ExposedDropdownMenuBox(
                expanded = openMenu == 3,
                onExpandedChange = { openMenu = if (it) 3 else 0 },
                modifier = Modifier.fillMaxWidth()
            ) {
                OutlinedTextField(
                    eggShape, { eggShape = it },
                    readOnly = true,
                    label = { Text("Eiform") },
                    singleLine = true,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(openMenu == 3) },
                    modifier = Modifier
                        .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                        .fillMaxWidth()
                )
                ExposedDropdownMenu(expanded = openMenu == 3, onDismissRequest = { openMenu = 0 }) {
                    EGG_SHAPES.forEach { s2 -> DropdownMenuItem(text = { Text(s2) }, onClick = { eggShape = s2; openMenu = 0 }) }
                }
            }
            // digitsOnly runs on every keystroke. toIntOrNull can still return null for an empty
            // field or a digit string beyond Int range, and then no weight is stored.
            OutlinedTextField(
                eggWeight, { eggWeight = digitsOnly(it) },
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
            // A blank or whitespace-only name makes the click do nothing. Nothing is saved and no
            // message appears. The copy keeps b0's id and every field this form does not edit.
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
                        stall = stallName,
                        status = status,
                        eggColor = eggColor,
                        plumage = plumage,
                        eggSize = eggSize,
                        eggShape = eggShape,
                        eggWeight = eggWeight.toIntOrNull(),
                        photo = photo,
                    )
                    st.saveBird(updated)
                    done()
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (isNew) "Anlegen" else "Speichern") }
            // Delete is only offered for a bird that is already stored.
            if (!isNew) {
                OutlinedButton(
                    onClick = { confirmDelete = true },
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Löschen") }
            }
        }
    }
    if (confirmDelete) {
        // Confirming deletes the row straight away and leaves the screen. Cancelling or dismissing
        // only closes the dialog.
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
    // Without a selected hof nothing is composed at all.
    val hof = st.hof ?: return
    // When a stall is selected, each bird's stall value is compared with that stall's id. The
    // result is reloaded when the version, the hof or the selected stall changes.
    val birds = remember(st.version, hof.id, st.stall?.id) {
        st.db.birds(hof.id).filter { st.stall == null || it.stall == st.stall!!.id }
    }
    // Place names come from all places, not only this hof's. They are reloaded only when the
    // version changes.
    val places = remember(st.version) { st.db.places().associate { it.id to it.name } }
    val openHealth = remember(st.version, hof.id) { st.db.openHealthBirds(hof.id) }

    Scaffold(
        topBar = { TopBar(st, "Hühner · " + hof.name, back = true) },
        floatingActionButton = {
            FloatingActionButton(onClick = { st.newBird(hof) }) { Text("+") }
        },
    ) { p ->
        if (birds.isEmpty()) {
            // This text also appears when a stall is selected and none of its birds match.
            Text("Keine Hühner gefunden.", Modifier.padding(p).padding(20.dp))
        } else {
            // The first group holds live birds and the second holds departed ones. Both are keyed
            // by stall, and a bird with no stall goes under "?". Plain string order puts "?" after
            // digits and before letters.
            val groups = Pair(
                birds.filter { it.live }.groupBy { it.stall ?: "?" },
                birds.filter { !it.live }.groupBy { it.stall ?: "?" }
            )
            LazyColumn(Modifier.padding(p).fillMaxSize()) {
                groups.first.entries.sortedBy { it.key }.forEach { (stall, members) ->
                    item(key = "h:$stall") {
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
                            Text(
                                "Stall $stall (${members.size})",
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                    // LazyColumn keys must be unique across the whole list. The "h:" prefix keeps
                    // the header keys apart from bird ids.
                    items(members, key = { it.id }) { b ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { st.openBird(b) }
                                .padding(horizontal = 16.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            PhotoThumb(b.photo, 48)
                            Spacer(Modifier.width(10.dp))
                            // The colour chip and its spacer appear only when the note is not
                            // empty, so the name then starts right after the photo.
                            if (b.note.isNotEmpty()) { ColorChip(b.eggColor); Spacer(Modifier.width(10.dp)) }
                            Column(Modifier.fillMaxWidth()) {
                                // Live birds with rose get the star after the name, while departed
                                // ones get it in front.
                                Text(
                                    if (b.rose) "${b.name} ★" else b.name,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Empty parts are dropped before joining, so there is no stray
                                // separator. If both parts are empty, the second line is left out.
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
                        }
                    }
                }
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
                    // The departed birds are still grouped and ordered by stall, but they get no
                    // per-stall header. They all appear under the single "Ausgestallt" header.
                    groups.second.entries.sortedBy { it.key }.forEach { (place, members) ->
                        members.forEach { b ->
                            item {
                                Column(
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable { st.openBird(b) }
                                        .padding(horizontal = 16.dp, vertical = 7.dp)
                                ) {
                                    Text(
                                        if (b.rose) "★ ${b.name}" else b.name,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // The "!" mark only appears in the departed section, for
                                        // birds listed in openHealth.
                                        if (b.id in openHealth) {
                                            Text("!", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
                                            Spacer(Modifier.width(4.dp))
                                        }
                                        // A place id that is null or not found shows as "?".
                                        Text(
                                            places[b.place] ?: "?",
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
