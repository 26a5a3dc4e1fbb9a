package de.ixmelix.eier

import androidx.compose.runtime.Composable

internal object FarmScreensLambda5 {
    @Composable
    operator fun y.l0_2.invoke() {
        // The label starts with an escaped surrogate pair that renders as one emoji. Both halves
        // must stay together.
        N.u3_2.b("\uD83D\uDCF7 Foto")
    }
}
