/*
 * Renders the label "Abstürzen" (crash) for the button in AdminScreensLambda24, whose click throws
 * a RuntimeException.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda22 {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text("Abstürzen")
    }
}
