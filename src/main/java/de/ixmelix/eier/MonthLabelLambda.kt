/*
 * Renders the fixed German label "Monat" ("Month") as plain text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object MonthLabelLambda {
    @Composable
    operator fun invoke() {
        Text("Monat")
    }
}
