/*
 * Fills the given column with one entry per string in options, followed by a final entry labelled
 * by lambda_31. Choosing an option calls on with that string and then SubPicker$lambda$175 with
 * openDelegate and false. The final entry never calls on; instead it passes an empty string to
 * SubPicker$lambda$178 with customDelegate before making the same openDelegate call.
 */
package de.ixmelix.eier

import Q.b0_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

internal class SubPickerMenu(private val options: List<String>, private val on: (String) -> Unit, private val openDelegate: b0_2, private val customDelegate: b0_2) : (ColumnScope, Composer, Int) -> Unit {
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
        // The whole options loop sits in one group, so a change in the number of options does not
        // shift the slot of the final entry's remembered handler.
        composer.startReplaceGroup(-2132282125)
        val iterator = options.iterator()
        while (iterator.hasNext()) {
            val s = iterator.next()
            val lambda = composableLambda(composer, -221095942, true, SubPickerItemLabel(s))
            // Each option's handler is rebuilt when on or the string at that position changes.
            // Duplicate strings each get their own handler, and both pass the same value.
            composer.startReplaceGroup(1848621666)
            val invalid = composer.changed(on) or composer.changed(s)
            var selectClick = composer.rememberedValue()
            if (invalid || selectClick === Composer.Empty) {
                selectClick = { onOptionSelected(openDelegate, on, s) }
                composer.updateRememberedValue(selectClick)
            }
            composer.endReplaceGroup()
            N.o.b(lambda, selectClick as () -> Unit, null, null, null, false, null, null, null, composer, 6)
        }
        composer.endReplaceGroup()
        val lambda2 = `ComposableSingletons$BelegeScreensKt`.lambda_31
        composer.startReplaceGroup(-2132278359)
        var customClick = composer.rememberedValue()
        // No keys are checked, so this handler is created once and then reused; it holds the
        // SubPickerMenu instance it was made in and that instance's two delegates.
        if (customClick === Composer.Empty) {
            customClick = { onCustomOptionClicked(customDelegate, openDelegate) }
            composer.updateRememberedValue(customClick)
        }
        composer.endReplaceGroup()
        N.o.b(lambda2, customClick as () -> Unit, null, null, null, false, null, null, null, composer, 54)
    }
    companion object {
        fun onOptionSelected(openDelegate: b0_2, on: (String) -> Unit, s: String): Unit = optionSelectedBody(on, s, openDelegate)
        fun onCustomOptionClicked(customDelegate: b0_2, openDelegate: b0_2): Unit = customOptionClickedBody(customDelegate, openDelegate)
        private fun optionSelectedBody(on: (String) -> Unit, s: String, openDelegate: b0_2): Unit {
            on.invoke(s)
            `SubPicker$lambda$175`(openDelegate, false)
            return Unit
        }
        private fun customOptionClickedBody(customDelegate: b0_2, openDelegate: b0_2): Unit {
            `SubPicker$lambda$178`(customDelegate, "")
            `SubPicker$lambda$175`(openDelegate, false)
            return Unit
        }
    }
}
