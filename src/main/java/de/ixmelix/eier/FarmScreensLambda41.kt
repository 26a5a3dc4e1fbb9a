package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object FarmScreensLambda41 {
    @Composable
    operator fun RowScope.invoke() {
        // As an extension on RowScope, this needs that receiver in scope to be called.
        Text("Abbrechen")
    }
}
