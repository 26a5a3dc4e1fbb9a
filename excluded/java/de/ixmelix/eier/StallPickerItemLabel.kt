/*
 * Renders the given place's name as a Text, leaving every other Text argument null, zero or false.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal class StallPickerItemLabel(private val place: Place) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Apart from place, nothing here reads input that can change, so a skip keeps the last
        // emitted text.
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        Text(place.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
