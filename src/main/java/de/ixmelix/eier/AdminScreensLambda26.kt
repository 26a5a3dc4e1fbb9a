/*
 * Shows the German confirmation question asking whether to crash the app on purpose now.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda26 {
    @Composable
    operator fun invoke() {
        Text("App jetzt absichtlich abstürzen lassen?")
    }
}
