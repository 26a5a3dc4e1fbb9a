/*
 * RowScope extension rendering one fixed Text label; callable only with a RowScope receiver.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda5 {
    @Composable
    operator fun RowScope.invoke() {
        Text("\uD83D\uDCF7 Foto")
    }
}
