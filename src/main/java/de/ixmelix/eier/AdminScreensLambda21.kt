/*
 * Outlined-button content taking its RowScope; it renders the German label for triggering a test
 * crash.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda21 {
    @Composable
    operator fun invoke(outlinedButtonScope: RowScope) {
        Text("Test-Absturz auslösen …")
    }
}
