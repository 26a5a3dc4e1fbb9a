package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lambda für: EmptyState("🛒", "Noch keine Artikel", "Entst...
@Composable
internal fun BelegeScreensLambda15(scope: LazyItemScope) {
    // Uses the same cart symbol as the shopping-list heading, with fixed texts.
    EmptyState("🛒", "Noch keine Artikel", "Entstehen automatisch aus gespeicherten Belegen.")
}
