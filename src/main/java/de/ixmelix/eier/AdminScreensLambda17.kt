/*
 * Button content lambda taking the button's RowScope; it renders the German label for adding an
 * admin.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda17 {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text("Als Admin hinzufügen")
    }
}
