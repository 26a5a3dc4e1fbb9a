/*
 * Renders a single fixed Text label; invoking it needs no receiver scope.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda43 {
    @Composable
    operator fun invoke() {
        Text("✏️  Ausgabe eintragen")
    }
}
