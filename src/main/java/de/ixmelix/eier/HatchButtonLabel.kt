/*
 * Shows the hatched chick count on the button that creates those chicks as birds.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class HatchButtonLabel(private val brood: Brood) {
    @Composable
    operator fun invoke() {
        Text(text = "${brood.hatched} Küken als Hühner anlegen")
    }
}
