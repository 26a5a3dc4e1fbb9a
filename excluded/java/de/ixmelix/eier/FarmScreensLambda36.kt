package de.ixmelix.eier

import N.p0_2
import androidx.compose.runtime.Composable
import z.b_2

// Chip that clears the category filter.
internal val filterBarLambda1: @Composable (b_2.() -> Unit) = {
    val catActive = CostFilter.cat == ""
    p0_2.c(
        selected = catActive,
        onClick = { CostFilter.cat = "" },
        label = lambda40,
    )
}
