/*
 * Lays out the scrolling more screen, alternating fixed section blocks with three entries that
 * each receive the shared AppState.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class MoreScreenContent(private val s: AppState) {
    @Composable operator fun invoke(pad: PaddingValues) {
        // The caller's pad is applied before the horizontal screen margin, so the margin sits
        // inside it.
        LazyColumn(
            Modifier.padding(pad).padding(horizontal = Dim.screen),
            verticalArrangement = Arrangement.spacedBy(Dim.gap)
        ) {
            // Items appear in the order listed, and the MoreScreenSections values are passed
            // directly as item content lambdas.
            item(content = MoreScreenSections.top)
            item { MoreScreenItem(s)(this) }
            item(content = MoreScreenSections.beforeHof)
            item { MoreScreenHofCard(s)(this) }
            item(content = MoreScreenSections.beforeSettings)
            item { MoreScreenSettingsCard(s)(this) }
            item(content = MoreScreenSections.bottom)
        }
    }
}
