/*
 * Holds a row-scoped composable lambda showing the German sale label, the same word the
 * empty-sales hint asks users to tap.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFarmScreens16 {
    val content: @Composable RowScope.() -> Unit = {
        Text("Verkauf")
    }
}
