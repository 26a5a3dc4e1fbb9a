/*
 * Passes the fixed heading "Absturzberichte" to SectionTitle; invoke takes a LazyItemScope, so it
 * runs as lazy-list content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt8 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SectionTitle("Absturzberichte")
    }
}
