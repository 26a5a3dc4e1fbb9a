/*
 * Holds the crash-report consent wording and shows it in a Compose alert dialog whose only output
 * is a yes-or-no callback to the caller.
 */
package de.ixmelix.eier

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Dialog body, joined from literals at compile time so it stays a const val.
 */
const val CRASH_CONSENT_TEXT =
    "Darf Eifrig bei einem Absturz automatisch einen technischen Fehlerbericht senden? " +
    "Er enthält nur Fehlerstelle, App-Version, Gerätemodell und Android-Version – keine " +
    "Einträge, Fotos, Namen, E-Mail-Adresse oder Hofdaten. Empfänger ist Google Firebase " +
    "Crashlytics (Google Ireland Ltd.; Verarbeitung auch in den USA möglich). Freiwillig, " +
    "jederzeit widerrufbar unter Einstellungen → Absturzberichte."

/** Einwilligungs-Dialog für Absturzberichte (Crashlytics). */
@Composable
fun CrashConsentDialog(onDecide: (Boolean) -> Unit) {
    // Back press or tapping outside counts as refusal, so every way out calls onDecide with a
    // definite answer; the dialog stays on screen until the caller stops composing it, and the
    // test tag lets UI tests find it.
    AlertDialog(
        onDismissRequest = { onDecide(false) },
        modifier = Modifier.testTag("crashConsent"),
        confirmButton = {
            ETextButton(onClick = { onDecide(true) }) { Text("Einverstanden") }
        },
        dismissButton = {
            ETextButton(onClick = { onDecide(false) }) { Text("Nein danke") }
        },
        title = { Text("Absturzberichte") },
        text = {
            Text(CRASH_CONSENT_TEXT)
        },
    )
}
