/*
 * Renders the cancel button of the crash-test card; tapping it sets ask back to false.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CrashTestCardAction(
    private val ask: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        ETextButton(onClick = { ask.value = false }, content = { Text("Abbrechen") })
    }
}
