package de.ixmelix.eier

import N.p0_2
import androidx.compose.runtime.Composable
import z.b_2

// Chip that resets the stall filter to null.
internal val filterBarLambda2: @Composable (b_2.() -> Unit) = {
    val stallActive = CostFilter.stall == null
    p0_2.c(
        selected = stallActive,
        onClick = { CostFilter.stall = null },
        label = lambda42,
    )
}
