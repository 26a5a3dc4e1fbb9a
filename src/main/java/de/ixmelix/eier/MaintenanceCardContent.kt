/*
 * Renders the body of one maintenance card: the stall name, booking and expiry dates with days
 * remaining, the reminder setting, and a flow row of actions. AppState and the shared edit state
 * pass through to MaintenanceActionsRow, so its buttons can edit or copy this entry.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceCardContent(
    private val state: AppState,
    private val maintenance: Maintenance,
    private val edit: MutableState<Maintenance?>,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(card: ColumnScope) {
        // The stall is looked up by id in the current stall list. A deleted stall gives null,
        // which shows the fallback label meaning the stall no longer exists.
        val place = state.stalls.firstOrNull { it.id == maintenance.stall }
        Text(place?.name ?: "Stall nicht mehr vorhanden", fontWeight = FontWeight.Bold)
        // These are signed whole days from today to expiry. The value is null when no expiry is
        // set, and orEmpty then drops the suffix entirely.
        val remaining =
            maintenance.expiry?.let {
                ChronoUnit.DAYS.between(LocalDate.now(), it)
            }
        Text(
            "Gebucht: ${dstr(maintenance.date)} · Ablauf: ${maintenance.expiry?.let(::dstr) ?: "nicht angegeben"}" +
                remaining?.let {
                    // For example, an expiry yesterday gives -1 and the expired label, today gives
                    // 0 and the today label, and ten days ahead gives " · in 10 Tagen".
                    when {
                        it < 0L -> " · abgelaufen"
                        it == 0L -> " · heute"
                        else -> " · in $it Tagen"
                    }
                }.orEmpty(),
        )
        Text(
            when {
                // Only entries with remind set mention leadDays and the reminder date. All others
                // show a fixed line saying the entry has no reminder.
                maintenance.remind ->
                    "Erinnerung ${maintenance.leadDays} Tage vor Ablauf (${
                        maintenance.reminderDate()?.let(::dstr)
                    })"
                else -> "Für diesen Eintrag keine Erinnerung"
            },
            style = MaterialTheme.typography.bodySmall,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
) { MaintenanceActionsRow(edit, maintenance, state)(this) }
    }
}
