/*
 * Renders one fixed Text label; being a RowScope extension, it needs that receiver.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda6 {
    @Composable
    operator fun RowScope.invoke() {
        Text("\uD83D\uDDBC Galerie")
    }
}
