/*
 * Holds a row-scoped composable lambda showing the German cancel label, built once and shared by
 * callers.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens2 {
    val content: @Composable RowScope.() -> Unit = {
        Text("Abbrechen")
    }
}
