/*
 * Shows the German dialog title asking whether to remove an admin.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda20 {
    @Composable
    operator fun invoke() {
        Text("Admin entfernen?")
    }
}
