/*
 * Shows the label "Bild ansehen" as one Material 3 Text; the invoke operator requires a RowScope
 * argument.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt7 {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Bild ansehen")
    }
}
