/*
 * Renders the fixed German label "Woche" ("Week") as plain text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object WeekLabelLambda {
    @Composable
    operator fun invoke() {
        Text("Woche")
    }
}
