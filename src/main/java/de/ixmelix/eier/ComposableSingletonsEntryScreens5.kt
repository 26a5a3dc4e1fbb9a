/*
 * Holds a row-scoped composable lambda that labels picking from the gallery, with a picture emoji
 * before the German text.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens5 {
    val content: @Composable RowScope.() -> Unit = {
        Text("🖼️ Aus Galerie")
    }
}
