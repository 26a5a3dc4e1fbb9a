package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda39 {
    @Composable
    operator fun invoke() {
        // Unlike the RowScope extensions here, this takes no receiver.
        Text("ganzer Hof")
    }
}
