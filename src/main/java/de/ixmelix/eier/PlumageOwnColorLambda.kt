/*
 * Renders the fixed German label "Eigener Farbschlag", meaning an own colour variety.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object PlumageOwnColorLambda {
    @Composable
    operator fun invoke() {
        Text("Eigener Farbschlag")
    }
}
