/*
 * Invoking this object renders one fixed Text label, needing no receiver.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda45 {
    @Composable
    operator fun invoke() {
        Text("📄  Beleg hochladen")
    }
}
