/*
 * Shows the color string c as plain Material text in Compose.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BirdEditColorLabel(c: String) {
    Text(c)
}
