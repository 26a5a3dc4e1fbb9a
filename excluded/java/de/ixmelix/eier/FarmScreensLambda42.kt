package de.ixmelix.eier

import N.a1_2
import N.u3_2
import Y2.g_2
import androidx.compose.runtime.Composable

internal object FarmScreensLambda42 {
    @Composable
    operator fun y.l0_2.invoke() {
        // These calls render in this order, so the 8f call always sits between the a1_2 output and
        // the text.
        a1_2.a(g_2.q(), null)
        y.d_2.a(androidx.compose.foundation.layout.c_2.o(c0.n_2.b, 8f))
        u3_2.b("Neu")
    }
}
