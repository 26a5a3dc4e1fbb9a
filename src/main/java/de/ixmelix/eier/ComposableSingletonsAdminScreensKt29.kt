/*
 * Emits one Material 3 Text reading "Screenshot oder Foto anhängen" when invoked with a RowScope
 * argument.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt29 {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Screenshot oder Foto anh\u00e4ngen")
    }
}
