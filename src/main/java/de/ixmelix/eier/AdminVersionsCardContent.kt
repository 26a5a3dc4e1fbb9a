/*
 * Draws the app-version breakdown inside a card column: one row per version with a label, a
 * proportional bar and the raw count. A footnote explains which devices are counted and marks
 * shortened lists.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

internal class AdminVersionsCardContent(private val stats: AdminStats) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("App-Versionen", style = MaterialTheme.typography.titleSmall)

        // Bars are scaled against the most-used version.
        val max = stats.versions.maxOfOrNull { it.second.toInt() } ?: 1
        // For an empty list, only this hint shows; the loop below draws no rows, so the fallback
        // max of 1 is never used as a divisor.
        if (stats.versions.isEmpty()) Text("Noch keine Daten.", style = MaterialTheme.typography.bodySmall)
        // Rows appear in the order of stats.versions; nothing here sorts them.
        stats.versions.forEach { (version, count) ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(version, modifier = Modifier.width(64.dp), style = MaterialTheme.typography.bodyMedium)
                // With versions (1.6.0, 30) and (1.5.9, 10), max is 30, so the bars fill to 1.0
                // and about 0.33. The empty drawStopIndicator lambda draws no end marker.
                LinearProgressIndicator(
                    progress = { count.toFloat() / max },
                    modifier = Modifier.weight(1f).height(10.dp),
                    strokeCap = StrokeCap.Round,
                    drawStopIndicator = {})
                Text("$count", style = MaterialTheme.typography.bodyMedium)
            }
        }
        // When stats.truncated is true, " Liste gekürzt." is appended to the same footnote
        // sentence.
        Text(
            "Gezählt werden Geräte ab v1.5.9 (ältere Versionen senden keine Statistik)." + if (stats.truncated) " Liste gekürzt." else "",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
