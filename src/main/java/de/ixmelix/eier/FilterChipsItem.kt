/*
 * Puts the status filter chips into a lazy list item. A FlowRow with 8 dp between chips wraps them
 * onto more lines when they don't fit, and it passes the reports and the shared filter state on to
 * FilterChips.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/** Listeneintrag mit den Status-Filtern in einer FlowRow. */
@JvmInline value class FilterChipsItem(private val reports: List<BugReport>?) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable fun LazyItemScope.Item(filter: MutableState<String>) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            with(FilterChips(reports)) { Content(filter) }
        }
    }
}
