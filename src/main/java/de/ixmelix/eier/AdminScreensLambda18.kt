/*
 * Button content lambda taking the button's RowScope; it renders the German label "Entfernen",
 * meaning remove.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda18 {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text("Entfernen")
    }
}
