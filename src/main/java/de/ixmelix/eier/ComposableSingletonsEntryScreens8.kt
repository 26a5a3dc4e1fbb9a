/*
 * Holds a composable lambda with no receiver that shows the German word for note as plain text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens8 {
    val content: @Composable () -> Unit = {
        Text("Notiz")
    }
}
