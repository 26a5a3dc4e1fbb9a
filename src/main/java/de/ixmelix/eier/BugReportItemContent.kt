/*
 * Renders one row of a lazy list of bug reports. The instance keeps the list, and each call looks
 * up the report at the given index. It shows the creation time and a status badge side by side,
 * with the report text below.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/** Inhalt EINER Meldungs-Zeile (Status/Zeit + Text). */
private class BugReportItemContent(private val items: List<BugReport>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val report = items[index]
        ECard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the time text take up the free width, so the badge stays at the
                // right edge.
                Text(bugWhen(report.createdAtMs), style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f))
                StatusBadge(report.status)
            }
            // Long report text is cut after three lines and ends with an ellipsis.
            Text(report.text, maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
    }
}
