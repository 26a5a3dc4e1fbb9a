/*
 * Renders the German title asking whether crash reports should be sent.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object SendCrashReportsTitleLambda {
    @Composable
    operator fun invoke() {
        Text("Absturzberichte senden?")
    }
}
