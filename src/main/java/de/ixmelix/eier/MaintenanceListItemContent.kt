/*
 * Renders a maintenance entry as a list item inside a padded column. It shows the date and title,
 * the stall name, the expiry with a current or earlier-booking label, an optional note, and the
 * author with a tap hint. The current list decides that label by matching ids.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceListItemContent(
    private val maintenance: Maintenance,
    private val state: AppState,
    private val current: List<Maintenance>,
) {
    @Composable
    operator fun invoke(card: ColumnScope) {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("${dstr(maintenance.date)} · ${maintenance.title}", fontWeight = FontWeight.SemiBold)
            val place = state.stalls.firstOrNull { it.id == maintenance.stall }
            // When the stall id matches no stall, the raw id is printed after the text meaning the
            // stall was removed.
            Text(place?.name ?: "Stall entfernt / ${maintenance.stall}", style = MaterialTheme.typography.bodySmall)
            if (maintenance.expiry != null) {
                // Matching uses id only, so an entry whose fields differ from its counterpart in
                // current still counts as current.
                Text(
                    "Ablauf: ${dstr(maintenance.expiry)}" +
                        if (current.any { it.id == maintenance.id }) " · aktuell" else " · frühere Buchung",
                )
            }
            // Notes that are empty or whitespace only print nothing.
            if (maintenance.note.isNotBlank()) {
                Text(maintenance.note)
            }
            // The hint tells the user that tapping opens editing or deletion, which the caller
            // handles.
            Text(
                "${maintenance.user} · Tippen zum Bearbeiten/Löschen",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
