/*
 * Draws one place filter chip for a lazy-list index, selected while the shared filter stall equals
 * that place's id.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ItemsByPlaceContent(private val items : List<Any?>) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") li: LazyItemScope,
        index: Int,
    ) {
        // The item must be a Place, or this cast throws.
        val place = items[index] as Place
        FilterChip(
            selected = CostFilter.stall == place.id,
            onClick  = remember(place) { PlaceToggle(place) },
            label    = { PlaceLabel(place)() },
        )
    }
}
