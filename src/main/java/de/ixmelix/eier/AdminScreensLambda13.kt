/*
 * Shows the German note that this entry is fixed in the server rules.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda13 {
    @Composable
    operator fun invoke() {
        Text("fest in den Server-Regeln hinterlegt")
    }
}
