package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda39 {
    @Composable
    operator fun invoke() {
        // Unlike the y.l0_2 extensions here, this takes no receiver.
        u3_2.b("ganzer Hof")
    }
}
