/*
 * Passes the heading "Deine bisherigen Meldungen" to SectionTitle; invoke takes a LazyItemScope,
 * so it runs inside lazy-list content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt30 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SectionTitle("Deine bisherigen Meldungen")
    }
}
