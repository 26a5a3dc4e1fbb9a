package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda41 {
    @Composable
    operator fun y.l0_2.invoke() {
        // As an extension on y.l0_2, this needs that receiver in scope to be called.
        u3_2.b("Abbrechen")
    }
}
