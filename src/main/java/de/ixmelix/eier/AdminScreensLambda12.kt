/*
 * Shows the German prompt "Was ist passiert?", asking what happened.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda12 {
    @Composable
    operator fun invoke() {
        Text("Was ist passiert?")
    }
}
