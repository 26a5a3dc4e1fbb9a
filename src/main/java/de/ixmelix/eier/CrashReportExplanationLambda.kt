/*
 * Renders the German consent text for sending automatic crash reports. It states what the report
 * contains and what it leaves out, who receives it, and where in the settings consent can be
 * withdrawn.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

private object CrashReportExplanationLambda {
    @Composable
    operator fun invoke() {
        // Places children 8 dp apart; with a single text inside, the spacing has no visible effect
        // yet.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                "Darf Eifrig bei einem Absturz automatisch einen technischen Fehlerbericht senden? " +
                    "Er enthält nur Fehlerstelle, App-Version, Gerätemodell und Android-Version – keine Einträge, " +
                    "Fotos, Namen, E-Mail-Adresse oder Hofdaten. Empfänger ist Google Firebase Crashlytics " +
                    "(Google Ireland Ltd.; Verarbeitung auch in den USA möglich). Freiwillig, jederzeit widerrufbar " +
                    "unter Einstellungen → Absturzberichte.",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
