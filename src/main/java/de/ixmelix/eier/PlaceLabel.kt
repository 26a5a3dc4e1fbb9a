/*
 * Shows a place as a text line holding only its name.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PlaceLabel(private val x : Place) {
    @Composable
    operator fun invoke() {
        Text(x.name)
    }
}
