/*
 * Shows a button labelled by lambda_32. Its click handler passes the trimmed text c to on unless c
 * is blank, and in every case then calls SubPicker$lambda$178 with customDelegate and null.
 */
package de.ixmelix.eier

import Q.b0_2
import androidx.compose.runtime.Composer

internal class CustomTextButton(private val c: String, private val on: (String) -> Unit, private val customDelegate: b0_2) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        composer.startReplaceGroup(-2132274593)
        // The handler is rebuilt whenever c or on changes, so a click uses the text and callback
        // from the latest composition.
        val invalid = composer.changed(c) or composer.changed(on)
        var confirmClick = composer.rememberedValue()
        if (invalid || confirmClick === Composer.Empty) {
            confirmClick = { onCustomTextConfirmed(customDelegate, on, c) }
            composer.updateRememberedValue(confirmClick)
        }
        composer.endReplaceGroup()
        ETextButton(confirmClick as () -> Unit, null, false, null, `ComposableSingletons$BelegeScreensKt`.lambda_32, composer, 24576, 14)
    }
    companion object {
        fun onCustomTextConfirmed(customDelegate: b0_2, on: (String) -> Unit, s: String): Unit = customTextConfirmedBody(s, on, customDelegate)
        private fun customTextConfirmedBody(s: String, on: (String) -> Unit, customDelegate: b0_2): Unit {
            // Example: "  Braun " calls on("Braun"), while "   " or "" skips on entirely; the null
            // write below still happens either way.
            if (!s.isBlank()) {
                on.invoke(s.trim())
            }
            `SubPicker$lambda$178`(customDelegate, null)
            return Unit
        }
    }
}
