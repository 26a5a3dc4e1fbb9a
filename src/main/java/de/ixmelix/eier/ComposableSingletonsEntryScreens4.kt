/*
 * Holds a row-scoped composable lambda that labels entering eggs without a photo, with a
 * writing-hand emoji in front.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEntryScreens4 {
    val content: @Composable RowScope.() -> Unit = {
        Text("✍️ Eier ohne Foto eintragen")
    }
}
