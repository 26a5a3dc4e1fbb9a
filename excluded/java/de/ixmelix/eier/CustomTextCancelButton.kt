/*
 * Shows a button labelled by lambda_33 whose click only calls SubPicker$lambda$178 with
 * customDelegate and null. It never reaches an on callback, unlike the confirming button, which
 * makes the same null write after on.
 */
package de.ixmelix.eier

import Q.b0_2
import androidx.compose.runtime.Composer

internal class CustomTextCancelButton(private val customDelegate: b0_2) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        composer.startReplaceGroup(-2132271267)
        var cancelClick = composer.rememberedValue()
        // Created once with no keys and reused afterwards. It holds the CustomTextCancelButton
        // instance it was made in, and therefore that instance's customDelegate, even if a later
        // composition passes a different one.
        if (cancelClick === Composer.Empty) {
            cancelClick = { onCustomTextCancelled(customDelegate) }
            composer.updateRememberedValue(cancelClick)
        }
        composer.endReplaceGroup()
        ETextButton(cancelClick as () -> Unit, null, false, null, `ComposableSingletons$BelegeScreensKt`.lambda_33, composer, 24582, 14)
    }
    companion object {
        fun onCustomTextCancelled(customDelegate: b0_2): Unit = customTextCancelledBody(customDelegate)
        private fun customTextCancelledBody(customDelegate: b0_2): Unit {
            `SubPicker$lambda$178`(customDelegate, null)
            return Unit
        }
    }
}
