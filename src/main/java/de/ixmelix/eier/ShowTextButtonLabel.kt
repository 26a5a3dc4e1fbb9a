/*
 * Labels a toggle button with text to show or hide the recognized text, based on the shared
 * showText flag read at composition.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShowTextButtonLabel(
    private val showText: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(if (showText.value) "Erkannten Text ausblenden" else "Erkannten Text zeigen")
    }
}
