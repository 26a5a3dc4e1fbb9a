/*
 * Shows the fixed Text "Keine Meldungen in dieser Ansicht." as lazy-list item content, styled with
 * the current MaterialTheme's bodySmall typography so it follows the active theme.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt4 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text("Keine Meldungen in dieser Ansicht.", style = MaterialTheme.typography.bodySmall)
    }
}
