/*
 * Composable object that, when invoked, renders one fixed Text label.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda44 {
    @Composable
    operator fun invoke() {
        Text("📷  Beleg scannen")
    }
}
