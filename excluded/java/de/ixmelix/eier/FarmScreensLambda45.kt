package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda45 {
    @Composable
    operator fun invoke() {
        // The double space after the emoji matches the labels in FarmScreensLambda43 and
        // FarmScreensLambda44.
        u3_2.b("📄  Beleg hochladen")
    }
}
