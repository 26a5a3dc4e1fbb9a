/*
 * Shows a full-width send button. When offline, it also shows a hint below the button that
 * explains what sending needs.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Button „Meldung senden" + ggf. Hinweis warum nicht anklickbar (online/angemeldet fehlt). */
@Composable
internal fun BugReportSendButton(onSend: () -> Unit, online: Boolean, working: Boolean, text: String) {
    // The button is enabled only when online is true, no send is running, and bugTextError returns
    // null for the text. While working, the label changes to a progress text.
    EButton(
        onSend,
        Modifier.fillMaxWidth().testTag("bugSend"),
        enabled = online && !working && bugTextError(text) == null
    ) { Text(if (working) "Wird gesendet …" else "Meldung senden") }
    // The hint depends only on online, not on working or on whether the text is valid.
    if (!online) {
        Text("Zum Senden bitte mit bestätigter E-Mail anmelden und online sein.",
            style = MaterialTheme.typography.bodySmall)
    }
}
