/*
 * Renders the form for creating or editing a brood inside a column and writes every change back
 * into editState as a copy of the current Brood. Each callback reads editState.value fresh instead
 * of the snapshot b, so an edit builds on the latest value rather than on the one this composition
 * started with. The result section, with the hatched count and the done flag, appears only when an
 * existing brood is edited.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal class BroodEditContent(
    private val state: AppState,
    private val editState: MutableState<Brood>,
    private val hens: List<Bird>,
    private val isNew: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val b = editState.value
        DateField(state, "Brutbeginn", b.start) { editState.value = editState.value.copy(start = it) }
        Stepper("Anzahl Eier", b.eggs) { editState.value = editState.value.copy(eggs = it) }
        Text("Glucke / Brutmaschine")
        // The incubator first, then every hen that has a name.
        val opts = listOf("Brutmaschine") + hens.map { it.name }.filterNot { it.isBlank() }
        Chips(opts, b.mother) { editState.value = editState.value.copy(mother = it) }
        // The chips and this free text field both write mother, so a name that is not among the
        // chips can still be typed.
        TxtField("Glucke / Brutmaschine", b.mother) { editState.value = editState.value.copy(mother = it) }
        Text("Eifarbe (optional)")
        // The leading empty option lets the optional color be cleared again.
        Chips(listOf("") + state.prefs.colors, b.color) { editState.value = editState.value.copy(color = it) }
        // The day count is kept at 1 or more; a stepper value of 0 is stored as 1.
        Stepper("Bruttage (Huhn 21)", b.days) { editState.value = editState.value.copy(days = maxOf(1, it)) }
        Text("Schlupftag: ${dstr(b.hatchDate)}", fontWeight = FontWeight.SemiBold)
        if (!isNew) {
            HorizontalDivider()
            Text("Ergebnis", fontWeight = FontWeight.SemiBold)
            // An unset hatch count is shown as 0.
            Stepper("Geschlüpft", b.hatched ?: 0) {
                // The hatched count is capped at the current egg count; with 12 eggs, a step to 13
                // stores 12.
                editState.value = editState.value.copy(hatched = minOf(it, editState.value.eggs))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Brut abgeschlossen", Modifier.weight(1f))
                Checkbox(
                    checked = editState.value.done,
                    // Toggling the result also fixes an unset hatch count to 0.
                    onCheckedChange = {
                        editState.value = editState.value.copy(hatched = editState.value.hatched ?: 0, done = it)
                    },
                )
            }
        }
        TxtField("Notiz", b.note) { editState.value = editState.value.copy(note = it) }
        Text("Bruteier werden vom Vorrat abgezogen.", style = MaterialTheme.typography.bodySmall)
    }
}
