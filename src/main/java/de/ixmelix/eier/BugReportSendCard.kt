/*
 * Shows a card listing what goes along with a bug report: the app version name and code, the
 * Android version and the device from meta. A switch controls whether the user's email address is
 * included, and a closing notice says which data stays out.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun BugReportSendCard(meta: AppMeta, sendEmail: Boolean, onSendEmail: (Boolean) -> Unit, working: Boolean, email: String?) =
    ECard {
        Text("Wird automatisch mitgesendet", style = MaterialTheme.typography.titleSmall)
        Text("App ${meta.versionName} (Code ${meta.versionCode}) · Android ${meta.android} · ${meta.device}",
            style = MaterialTheme.typography.bodyMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label column the free width, so the switch sits at the right
            // edge.
            Column(Modifier.weight(1f)) {
                Text("E-Mail für Rückfragen mitsenden")
                // With no email, a dash is shown instead, and the switch can still be toggled.
                Text(email ?: "–", color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            // The switch shows sendEmail and reports each toggle through onSendEmail. It is locked
            // while working is true.
            Switch(checked = sendEmail, onCheckedChange = onSendEmail, enabled = !working)
        }
        Text("Keine Hofdaten, Einträge oder Fotos aus deinem Hof werden übertragen.",
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
