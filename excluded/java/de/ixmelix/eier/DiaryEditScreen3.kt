/*
 * Renders a scrollable Compose form for editing one diary entry and writes the result back through
 * putDiary. The caller owns every editable value as shared Compose state and supplies the camera
 * and gallery callbacks, so invoke only reads that state and hands each change to a private
 * companion helper. Save and delete both start from the original entry d0, stamp lastChanged with
 * the current time, set isDirty, store the copy and then call `DiaryEditScreen$done` with the app
 * state and bird. Delete is offered only when isNew is false.
 */
package de.ixmelix.eier

import android.app.TimePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The state holders are changed in place, so the caller sees every edit and Compose recomposes
 * wherever their values are read. d0 is the entry as it stood before editing and is the base for
 * both save and delete.
 */
class DiaryEditScreen3 (
      private val photos  : SnapshotStateList<String>
    , private val st      : AppState
    , private val at      : MutableState<LocalDateTime>
    , private val cat     : MutableState<String>
    , private val open    : MutableState<Boolean>
    , private val text    : MutableState<String>
    , private val camera  : () -> Unit
    , private val gallery : () -> Unit
    , private val d0      : DiaryEntry
    , private val bird    : Bird
    , private val isNew   : Boolean
)
{

@OptIn(ExperimentalMaterial3Api::class)
@Composable
operator fun invoke(pad: PaddingValues) {

            Column(
                modifier = Modifier.padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {

                // Date and time
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    EOutlinedButton(
                        { openDatePicker(st, at) }
                    ) { Text(at.value.toLocalDate().toString()) }

                    // LocalTime.toString omits zero seconds, so the label reads like 14:05.
                    EOutlinedButton(
                        { openTimePicker(st, at) }
                    ) { Text(at.value.toLocalTime().toString()) }
                }

                Text("Kategorie")

                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { buildCategoryRow(this, cat) }

                // The chips are two views of one boolean. Open keeps its value while hidden, and
                // saveEntry ignores it for categories without a status.
                if (hasStatus(cat.value)) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    FilterChip(
                        selected = open.value,
                        onClick  = { markOpen(open) },
                        label    = { Text("Offen") }
                    )
                    FilterChip(
                        selected = !open.value,
                        onClick  = { markClosed(open) },
                        label    = { Text("Erledigt") }
                    )
                }

                // Text
                ETextField(
                    text.value,
                    { setText(text, it) },
                    Modifier.fillMaxWidth(),
                    label    = { Text(cat.value) },
                    minLines = 3
                )

                // Foto machen
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    EOutlinedButton(camera) { Text("Kamera") }
                    EOutlinedButton(gallery) { Text("Galerie") }
                }

                // Thumbnails
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each thumbnail is a file name resolved against st.photoDir. Tapping one
                    // removes that name from the list, and if a name appears twice, only its first
                    // occurrence is removed.
                    photos.toList().forEach { fn ->
                        Box(modifier = Modifier.clickable { removePhoto(photos, fn) })
                            { Photo(File(st.photoDir, fn), 72.dp) }
                    }
                }
                if (photos.isNotEmpty()) Text(
                    "Tippe auf ein Foto, um es zu entfernen.",
                    style = MaterialTheme.typography.bodySmall
                )

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save takes all the width that Delete leaves free.
                    EButton(
                        { saveEntry(st, photos, d0, at, cat, open, text, bird) },
                        Modifier.weight(1f)
                    ) { Text("Speichern") }

                    if (!isNew) {

                        EOutlinedButton(
                            { deleteEntry(st, d0, bird) }
                        ) { Text("Löschen") }

                    }
                }

            }
}

companion object {

private fun openDatePicker(st : AppState, at: MutableState<LocalDateTime>) {
    pickDate(
        st.ctx,
        at.value.toLocalDate()
    )
    { onDateSelected(at, it) }
}

// Keeps the time of day when only the date changes
private fun onDateSelected(at: MutableState<LocalDateTime>, date : LocalDate) {
    // Seconds and nanoseconds of the old time are kept as well. For example, 10:30:15 stays
    // 10:30:15 on the new day.
    at.value = date.atTime(at.value.toLocalTime())
}

private fun openTimePicker(st : AppState, at: MutableState<LocalDateTime>) {
    // The dialog opens in 24-hour mode at the current hour and minute. The callback replaces only
    // those two fields, so the date, seconds and nanoseconds stay.
    TimePickerDialog(
        st.ctx,
        {      _, h, m ->
            at.value = at.value.withHour(h).withMinute(m)
        },
        at.value.hour, at.value.minute, true
    ).show()
}

private fun markOpen(open: MutableState<Boolean>) {
    open.value = true
}

private fun markClosed(open: MutableState<Boolean>) {
    open.value = false
}

private fun setText(text: MutableState<String>, x : String) {
    text.value = x
}

private fun removePhoto(photos: SnapshotStateList<String>, x : String) {
    photos.remove(x)
}


private fun buildCategoryRow(scope: LazyListScope, cat: MutableState<String>) {
    val cats = DIARY_CATS
    // One chip is shown per DIARY_CATS entry. Selection compares strings, so a category missing
    // from the list leaves no chip selected.
    scope.items(cats) { c ->
        FilterChip(
            selected = cat.value == c,
            onClick  = { cat.value = c },
            label    = { Text(c) }
        )
    }
}

private fun saveEntry(
      st     : AppState
    , photos : SnapshotStateList<String>
    , d0     : DiaryEntry
    , at     : MutableState<LocalDateTime>
    , cat    : MutableState<String>
    , open   : MutableState<Boolean>
    , text   : MutableState<String>
    , b      : Bird)
{

    val db       = st.db
    // The local date-time is read in the device's current zone. In a daylight-saving gap, atZone
    // moves the time later by the gap length, and in an overlap it uses the earlier offset.
    val time     = at.value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    val category = cat.value
    // Only surrounding whitespace is removed, and empty text is saved as is.
    val trimmed  = text.value.trim()
    val list     = photos.toList()
    // status only counts for categories that have one
    val isOpen   = hasStatus(cat.value) && open.value
    val user     = d0.user
    // An entry with a blank user, such as a new one, takes the current app user. Otherwise the
    // original owner is kept.
    val owner    = if (user.isBlank()) st.user else user
    // upload flag survives only if the photo list is unchanged
    val uploaded = d0.photoUploaded && photos.toList() == d0.photos

    // copy keeps every field of d0 not named here, so identity and deletion state carry over.
    putDiary(db, d0.copy(
          time          = time,
          category      = category,
          text          = trimmed,
          photos        = list,
          user          = owner,
          open          = isOpen,
          lastChanged   = System.currentTimeMillis(),
          isDirty       = true,
          photoUploaded = uploaded
    ))

    `DiaryEditScreen$done`(st, b)
}

private fun deleteEntry(st :AppState, d0 : DiaryEntry, b: Bird) {
    // Deletion only sets a flag. The entry is stored again with isDeleted true, and its text,
    // photos and other fields are left unchanged.
    val x = d0.copy(
          lastChanged = System.currentTimeMillis(),
          isDeleted = true,
          isDirty = true
    )
    // This is the same store and finish sequence as saveEntry, so both actions leave the screen
    // the same way.
    putDiary(st.db, x)
    `DiaryEditScreen$done`(st, b)
}

}

}
