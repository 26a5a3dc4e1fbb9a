/*
 * Shows the German label for an optional name field.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda16 {
    @Composable
    operator fun invoke() {
        Text("Name (optional)")
    }
}
