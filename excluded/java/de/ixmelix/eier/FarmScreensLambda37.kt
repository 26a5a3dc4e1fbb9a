package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda37 {
    @Composable
    operator fun invoke() {
        // The text contains an umlaut, so this file must stay UTF-8 encoded.
        u3_2.b("Alle Ställe")
    }
}
