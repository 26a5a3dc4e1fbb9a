package de.ixmelix.eier

import androidx.compose.runtime.Composable

internal object FarmScreensLambda7 {
    @Composable
    operator fun y.l0_2.invoke() {
        // Unlike the sibling labels here, this one passes RED as its colour.
        N.u3_2.b("Foto entfernen", color = RED)
    }
}
