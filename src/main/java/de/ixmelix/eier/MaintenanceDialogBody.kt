/*
 * Edits one maintenance entry in place: every control writes a changed copy of the entry back
 * through mState, so the caller always holds the current draft. The reminder lead days are edited
 * as raw text in leadState, apart from the entry. The caller supplies the permission flag, the
 * askPermission callback and a separately built ready entry, and this body only displays their
 * outcome. Data-only controls for expiry and reminders appear only while the kind is "data".
 */
package de.ixmelix.eier

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * Scrollable form content of the maintenance dialog, capped at 65 % of the screen height.
 */
@Composable
internal fun MaintenanceDialogBody(
    mState: MutableState<Maintenance>,
    state: AppState,
    activityContext: Context,
    leadState: MutableState<String>,
    permission: Boolean,
    ready: Maintenance,
    askPermission: () -> Unit,
    errorState: MutableState<String?>,
) {
    // Delegation through mState means each assignment to m replaces the whole entry and recomposes
    // the form.
    var m by mState
    var lead by leadState
    val error by errorState
    // The cap scales with screen height: on an 800 dp screen the form stops at 520 dp and scrolls
    // beyond that.
    Column(
        Modifier
            .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.65f).dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(FormStyle.spacing),
    ) {
        val options = listOf(
            "Batterien der Hühnerklappe gewechselt",
            "Datenvolumen der Stallkamera gebucht",
            "Andere Wartung",
        )
        // Any stored kind other than "battery" or "data" shows as the third chip, but choosing
        // that chip stores "custom".
        val kind = when (m.kind) {
            "battery" -> "Batterien der Hühnerklappe gewechselt"
            "data" -> "Datenvolumen der Stallkamera gebucht"
            else -> "Andere Wartung"
        }
        // Chip titles map back to the stored kind keys
        Chips(options, kind) { title ->
            m = m.copy(
                kind = when (title) {
                    "Batterien der Hühnerklappe gewechselt" -> "battery"
                    "Datenvolumen der Stallkamera gebucht" -> "data"
                    else -> "custom"
                },
            )
        }
        // A kind that shows as the third chip but is not exactly "custom" gets no label field.
        if (m.kind == "custom") {
            TxtField("Eigene Bezeichnung", m.label) { m = m.copy(label = it) }
        }
        Text("Stall")
        val stallNames = state.stalls.map { it.name }
        // If the stored id matches no stall, such as the empty id, the placeholder is passed, and
        // it is not one of the stall names.
        val selectedStall = state.stalls.firstOrNull { it.id == m.stall }?.name ?: "Bitte wählen"
        // With duplicate stall names, the first stall of that name wins. A name with no match
        // stores an empty id.
        Chips(stallNames, selectedStall) { name ->
            m = m.copy(stall = state.stalls.firstOrNull { it.name == name }?.id ?: "")
        }
        DateField(state, if (m.kind == "data") "Gebucht am" else "Erledigt am", m.date) {
            m = m.copy(date = it)
        }
        if (m.kind == "data") {
            EOutlinedButton(
                {
                    // Without an expiry, the picker opens on the booking date.
                    pickDate(activityContext, m.expiry ?: m.date) { m = m.copy(expiry = it) }
                },
                Modifier.fillMaxWidth(),
            ) {
                Text("Ablauf: ${m.expiry ?: "–"}")
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("An Ablauf erinnern", Modifier.weight(1f))
                Switch(
                    checked = m.remind,
                    onCheckedChange = { checked ->
                        m = m.copy(remind = checked)
                        if (checked) {
                            // Permission is requested only when the switch is turned on, not when
                            // it is turned off.
                            askPermission()
                        }
                    },
                )
            }
            if (m.remind) {
                // Only the text state changes here, and reminderLead decides below whether it
                // parses.
                EggAmountField("X Tage vor Ablauf erinnern", lead, MAX_REMINDER_DAYS) { lead = it }
                if (reminderLead(lead) == null) {
                    Text("Bitte eine ganze Anzahl 0 bis $MAX_REMINDER_DAYS eingeben.", color = RED)
                }
                Text(
                    "0 = am Ablauftag. Bei längerem Vorlauf als der Laufzeit frühestens am Buchungstag; falls der Termin schon verstrichen ist, beim nächsten erlaubten Check.",
                    style = MaterialTheme.typography.bodySmall,
                )
                // The reminder stays stored even when delivery is blocked, so this is only a
                // warning.
                if (!permission || !state.prefs.remindMaintenance) {
                    Text(
                        "Achtung: Auf diesem Handy ist die Zustellung derzeit blockiert oder ausgeschaltet. Der Termin bleibt gespeichert.",
                        color = RED,
                    )
                }
            }
        }
        ETextField(
            m.note,
            { m = m.copy(note = it) },
            Modifier.fillMaxWidth(),
            label = { Text("Notiz") },
        )
        // A save error takes precedence over the validation message of the entry
        val message = error ?: ready.error()
        // With no save error, a null from ready.error() means nothing is shown.
        if (message != null) {
            Text(message, color = RED)
        }
    }
}
