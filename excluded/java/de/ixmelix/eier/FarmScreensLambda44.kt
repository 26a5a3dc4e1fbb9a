package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda44 {
    @Composable
    operator fun invoke() {
        // The two spaces after the emoji match the other button labels.
        u3_2.b("📷  Beleg scannen")
    }
}
