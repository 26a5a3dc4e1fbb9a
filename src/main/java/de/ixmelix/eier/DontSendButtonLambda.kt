/*
 * Renders the fixed German button label "Nicht senden" ("Don't send") as text.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object DontSendButtonLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Nicht senden")
    }
}
