/*
 * RowScope button label showing one escaped character, then German text for adopting the current
 * location.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val useCurrentLocationButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "\uD83D\uDCCD Aktuellen Standort übernehmen")
}
