/*
 * Fills the edit dialog of a care task by having every control write a modified copy of the Task
 * back into the caller's MutableState. Nothing is saved here; the caller decides what to do with
 * edit.value.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import java.time.LocalDate

// Formular im Bearbeiten-Dialog einer Pflegeaufgabe.
@Composable
fun ColumnScope.CareEditDialogContent(edit: MutableState<Task>, st: AppState) {
            val presets = CARE_PRESETS.map { it.first }
            Chips(presets, edit.value.name) { n ->
                val p = CARE_PRESETS.first { it.first == n }
                // A preset chip replaces both fields at once. The name comes from the pair's first
                // value and the interval from its second.
                edit.value = edit.value.copy(name = n, interval = p.second)
            }
            TxtField("Aufgabe", edit.value.name) { edit.value = edit.value.copy(name = it) }
            Stepper("Intervall (Tage)", edit.value.interval, { edit.value = edit.value.copy(interval = it) })
            // When last is null the field shows today, but last stays null until the user actually
            // picks a date.
            DateField(st, "Zuletzt erledigt", edit.value.last ?: LocalDate.now()) { edit.value = edit.value.copy(last = it) }
            // The history shows at most ten entries taken from the end of the log, last entry
            // first. For example, twelve entries display entries 12 down to 3.
            if (edit.value.log.isNotEmpty()) { Text("Verlauf", fontWeight = FontWeight.SemiBold); edit.value.log.reversed().take(10).forEach { Text("${dstr(it.date)} – ${it.user}", style = MaterialTheme.typography.bodySmall) } }
}
