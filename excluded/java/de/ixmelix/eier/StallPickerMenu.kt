/*
 * Fills the given column with one leading entry and one entry per place in state.stalls, each
 * passed to N.o.b with a label and a remembered click handler. Every handler first calls on, with
 * an empty string for the leading entry or the place's id for the others, and then calls
 * StallPicker$lambda$166 with openDelegate and false. Handlers sit in remembered slots, so the
 * same instance is reused across recompositions until its keys change.
 */
package de.ixmelix.eier

import Q.b0_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

internal class StallPickerMenu(private val on: (String) -> Unit, private val state: AppState, private val openDelegate: b0_2) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        dropdownMenu: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val lambda30 = `ComposableSingletons$BelegeScreensKt`.lambda_30
        composer.startReplaceGroup(145776644)
        val onChanged = composer.changed(on)
        var clearClick = composer.rememberedValue()
        // The leading handler is keyed on on alone, so a new on callback replaces it on the next
        // composition.
        if (onChanged || clearClick === Composer.Empty) {
            clearClick = { clearStallSelection(on, openDelegate) }
            composer.updateRememberedValue(clearClick)
        }
        composer.endReplaceGroup()
        N.o.b(lambda30, clearClick as () -> Unit, null, null, null, false, null, null, null, composer, 6)
        val iterator = state.stalls.iterator()
        while (iterator.hasNext()) {
            val place = iterator.next()
            val lambda = composableLambda(composer, -1892157478, true, StallPickerItemLabel(place))
            // A group per loop pass keeps each place's handler in its own slot, matched by
            // position in state.stalls. If the stalls are reordered, the keys at each position
            // differ and the handlers are rebuilt.
            composer.startReplaceGroup(-820307067)
            val invalid = composer.changed(on) or composer.changed(place)
            var selectClick = composer.rememberedValue()
            if (invalid || selectClick === Composer.Empty) {
                selectClick = { onStallSelected(on, place, openDelegate) }
                composer.updateRememberedValue(selectClick)
            }
            composer.endReplaceGroup()
            N.o.b(lambda, selectClick as () -> Unit, null, null, null, false, null, null, null, composer, 6)
        }
    }
    companion object {
        fun clearStallSelection(on: (String) -> Unit, openDelegate: b0_2): Unit = clearStallSelectionBody(on, openDelegate)
        fun onStallSelected(on: (String) -> Unit, place: Place, openDelegate: b0_2): Unit = stallSelectedBody(on, place, openDelegate)
        private fun clearStallSelectionBody(on: (String) -> Unit, openDelegate: b0_2): Unit {
            on.invoke("")
            `StallPicker$lambda$166`(openDelegate, false)
            return Unit
        }
        private fun stallSelectedBody(on: (String) -> Unit, place: Place, openDelegate: b0_2): Unit {
            // Unlike the leading entry, this passes place.id rather than the empty string; the
            // delegate call afterwards is the same.
            on.invoke(place.id)
            `StallPicker$lambda$166`(openDelegate, false)
            return Unit
        }
    }
}
