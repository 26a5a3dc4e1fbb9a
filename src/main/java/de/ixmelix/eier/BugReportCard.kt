/*
 * Lays out one bug report's card body in a Column. First comes a header row with the time and
 * build details beside a status badge, then the report text and the email line. Last come a row of
 * status chips and a row of action buttons. Both rows wrap the same report in StatusChips and
 * ActionButtons and pass the callbacks straight through, so the card keeps no state of its own.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Inhalt der Karte eines Bugreports: Kopf (Zeit, Version, Status, Text, E-Mail), Statusauswahl und
 * Aktionen.
 */
@JvmInline value class BugReportCard(
    private val report: BugReport,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable fun ColumnScope.Content(
        working: Boolean,
        onStatus: (BugReport, String) -> Unit,
        onShare: (BugReport) -> Unit,
        onCopy: (BugReport) -> Unit,
        onImage: (BugReport) -> Unit,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all width left over after StatusBadge is measured,
            // which keeps the badge at the right edge.
            Column(Modifier.weight(1f)) {
                val whenText = bugWhen(report.createdAtMs)
                Text(whenText, fontWeight = FontWeight.Medium)
                // Parts are joined with " · ", for example version 1.2, Android 14 and device X
                // give "1.2 · Android 14 · X".
                val versionText = report.appVersion + " · Android " + report.android + " · " + report.device
                Text(
                    versionText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            StatusBadge(report.status)
        }
        Text(report.text, overflow = TextOverflow.Ellipsis, maxLines = 8)
        val email = report.email
        // An empty email, or one of only spaces, shows the placeholder; any other value is shown
        // as it is.
        val emailText = "ohne E-Mail".takeIf { email.isBlank() } ?: email
        Text(
            emailText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            with(StatusChips(report)) { Content(working, onStatus) }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            with(ActionButtons(report)) { Content(onShare, onCopy, onImage) }
        }
    }
}
