package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.C3_2
import N.s0_2
import N.u3_2.b as Text

internal val themeArrow: @Composable () -> Unit = {
    Text(text = "\u203a", color = s0_2.a.current.A, style = C3_2.a.current.g)
}
