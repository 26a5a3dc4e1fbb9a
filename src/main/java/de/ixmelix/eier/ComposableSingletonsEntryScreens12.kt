/*
 * Holds a row-scoped composable lambda that shows the German label for deleting, created once and
 * reused.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens12 {
    val content: @Composable RowScope.() -> Unit = {
        Text("Löschen")
    }
}
