/*
 * Holds a composable lambda with no receiver that asks whether to delete a laying entry together
 * with its linked Davon kaputt entry.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens3 {
    val content: @Composable () -> Unit = {
        Text("Legeeintrag samt zugehörigem \u201eDavon kaputt\u201c löschen?")
    }
}
