package de.ixmelix.eier

import androidx.compose.runtime.Composable

internal object FarmScreensLambda6 {
    @Composable
    operator fun y.l0_2.invoke() {
        // This is also a surrogate-pair escape. Splitting or editing half of it breaks the emoji.
        N.u3_2.b("\uD83D\uDDBC Galerie")
    }
}
