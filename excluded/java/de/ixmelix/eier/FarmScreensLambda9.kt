package de.ixmelix.eier

import androidx.compose.runtime.Composable

internal object FarmScreensLambda9 {
    @Composable
    operator fun y.l0_2.invoke() {
        // This fixed lower-case label is shown exactly as written.
        N.u3_2.b("bezahlt")
    }
}
