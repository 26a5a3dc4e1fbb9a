/*
 * Holds a row-scoped composable lambda showing the German add label, kept as one shared instance.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens7 {
    val content: @Composable RowScope.() -> Unit = {
        Text("Hinzufügen")
    }
}
