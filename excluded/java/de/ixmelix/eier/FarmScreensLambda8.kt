package de.ixmelix.eier

import androidx.compose.runtime.Composable
import z.b_2

internal object FarmScreensLambda8 {
    @Composable
    operator fun b_2.invoke() {
        // This is the same call as in FarmScreensLambda4, but with 4f instead of 88f.
        y.d_2.a(androidx.compose.foundation.layout.c_2.c(c0.n_2.b, 4f))
    }
}
