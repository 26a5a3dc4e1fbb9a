/*
 * Renders German text confirming that deleting removes only this maintenance entry and its local
 * expiry reminder, keeping earlier bookings.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object DeleteEntryTextLambda {
    @Composable
    operator fun invoke() {
        Text("Nur dieser Eintrag und seine lokale Ablauferinnerung werden entfernt. Frühere Datenbuchungen bleiben im Verlauf; die neueste verbleibende Buchung wird wieder aktuell.")
    }
}
