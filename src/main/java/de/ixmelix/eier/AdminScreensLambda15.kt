/*
 * Shows the German field label asking for an account e-mail or UID.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda15 {
    @Composable
    operator fun invoke() {
        Text("E-Mail des Eifrig-Kontos oder UID")
    }
}
