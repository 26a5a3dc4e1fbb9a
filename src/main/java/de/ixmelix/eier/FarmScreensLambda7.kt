/*
 * RowScope extension rendering one fixed Text label, colored with RED rather than the default.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda7 {
    @Composable
    operator fun RowScope.invoke() {
        Text("Foto entfernen", color = RED)
    }
}
