/*
 * Lays out the review screen's action row: delete, shown only for receipts that are not new, then
 * cancel and save. Delete and save each call a companion helper that writes records through
 * AppState and then calls onClose, while cancel only calls onClose. Save reads the typed total
 * from the shared totalS state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ReviewScreenActions(
    private val isNew: Boolean,
    private val state: AppState,
    private val place: Place,
    private val b: MutableState<Beleg>,
    private val onClose: () -> Unit,
    private val totalS: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Deleting is offered only when the receipt is not new.
            if (!isNew) {
                // The click handler is remembered against its inputs, so it is only rebuilt when
                // state, place, onClose or b change.
                ETextButton(remember(state, place, onClose, b) { { saveBelegCosts(state, place, onClose, b) } }) {
                    Text("Löschen", color = RED)
                }
            }
            // The weighted spacer pushes the cancel and save buttons to the end of the row.
            Spacer(Modifier.weight(1f))
            EOutlinedButton(onClose) {
                Text("Abbrechen")
            }
            EButton(remember(state, b, totalS, onClose) { { saveBelegTotal(state, onClose, b, totalS) } }) {
                Text("Speichern")
            }
        }
    }

    companion object {
        // deletes the receipt and all costs booked from it
        fun saveBelegCosts(state: AppState, place: Place, onClose: () -> Unit, b: MutableState<Beleg>) {
            // Only this place's costs whose beleg matches the receipt id are marked deleted, before
            // the receipt itself.
            state.db.costs(place.id)
                .filter { cost -> cost.beleg == b.value.id }
                .forEach { cost -> state.saveRec("cost", cost.id, cost.json(), true) }
            state.saveRec("beleg", b.value.id, b.value.json(), true)
            onClose()
        }

        fun saveBelegTotal(state: AppState, onClose: () -> Unit, b: MutableState<Beleg>, totalS: MutableState<String>) {
            // When num yields null for the typed text, for example because it cannot be parsed,
            // the receipt keeps its stored total.
            saveBeleg(state, b.value.copy(total = num(totalS.value) ?: b.value.total))
            val itemsCount = b.value.included.size
            // The count shown in the toast is never below one. A receipt with zero included items
            // reports 1 Kostenposten.
            state.toast("Beleg gespeichert – ${if (itemsCount < 1) 1 else itemsCount} Kostenposten")
            onClose()
        }
    }
}
