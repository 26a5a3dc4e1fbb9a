/*
 * Emits the single Text "Kopieren"; invoke requires a RowScope argument, so it runs as row
 * content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt6 {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Kopieren")
    }
}
