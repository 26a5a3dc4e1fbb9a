/*
 * Passes the fixed heading "Fehlermeldungen" to SectionTitle; invoke takes a LazyItemScope, so it
 * runs as lazy-list item content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt3 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SectionTitle("Fehlermeldungen")
    }
}
