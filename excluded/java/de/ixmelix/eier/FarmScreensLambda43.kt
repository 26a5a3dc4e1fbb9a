package de.ixmelix.eier

import N.u3_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda43 {
    @Composable
    operator fun invoke() {
        // The emoji carries a variation selector, and two spaces follow it in the text.
        u3_2.b("✏️  Ausgabe eintragen")
    }
}
