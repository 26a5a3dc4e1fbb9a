/*
 * Shows a Place's name as a plain Material 3 Text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class PlaceNameText(private val place: Place) {
    @Composable operator fun invoke() {
        Text(place.name)
    }
}
