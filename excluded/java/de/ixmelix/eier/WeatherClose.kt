package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.u3_2.b as Text

/**
 * Uses the y.l0_2 receiver like the other button labels.
 */
internal val closeButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Schließen")
}
