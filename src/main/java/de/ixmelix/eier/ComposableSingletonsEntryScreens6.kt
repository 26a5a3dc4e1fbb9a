/*
 * Holds a composable lambda with no receiver that shows the German prompt to add a custom colour.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens6 {
    val content: @Composable () -> Unit = {
        Text("Eigene Farbe hinzufügen")
    }
}
