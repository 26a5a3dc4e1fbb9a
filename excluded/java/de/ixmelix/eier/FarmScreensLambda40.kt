package de.ixmelix.eier

import N.p0_2
import androidx.compose.runtime.Composable
import z.b_2

// Chip that sets the stall filter to the empty string.
internal val filterBarLambda3: @Composable (b_2.() -> Unit) = {
    val stallActive = CostFilter.stall == ""
    p0_2.c(
        selected = stallActive,
        onClick = { CostFilter.stall = "" },
        label = lambda44,
    )
}
