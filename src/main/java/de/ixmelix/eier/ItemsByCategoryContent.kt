/*
 * Draws one category filter chip for a lazy-list index, selected while the shared filter holds
 * that category.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ItemsByCategoryContent(private val items : List<Any?>) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") li: LazyItemScope,
        index: Int,
    ) {
        // The item must be a String, or this cast throws.
        val cat = items[index] as String
        // The toggle is remembered per category, so recompositions reuse it.
        FilterChip(
            selected = CostFilter.cat == cat,
            onClick  = remember(cat) { CategoryToggle(cat) },
            label    = { CategoryLabel(cat)() },
        )
    }
}
