package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.u3_2.b as Text

/**
 * The surrogate-pair escape puts one symbol before the label text.
 */
internal val useCurrentLocationButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "\uD83D\uDCCD Aktuellen Standort übernehmen")
}
