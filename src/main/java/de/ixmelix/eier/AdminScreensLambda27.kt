/*
 * Shows the German warning that the app closes immediately, must be reopened to send the report,
 * and loses no data.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda27 {
    @Composable
    operator fun invoke() {
        Text("Die App schließt sich sofort. Öffne sie danach wieder, damit der Bericht gesendet wird. Es gehen keine Daten verloren.")
    }
}
