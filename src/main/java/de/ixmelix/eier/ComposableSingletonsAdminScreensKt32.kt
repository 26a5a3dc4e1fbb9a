/*
 * Renders the fixed Text "Bild zur Meldung"; invoke takes no scope argument, so any composable
 * context can call it.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt32 {
    @Composable
    operator fun invoke() {
        Text("Bild zur Meldung")
    }
}
