/*
 * Shows the German label that marks the current user as app owner.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda11 {
    @Composable
    operator fun invoke() {
        Text("Du (App-Owner)")
    }
}
