/*
 * Draws one clickable card of the brood list for a lazy list item index. The days left are
 * computed against today and passed with the brood to BroodItemRow. A click goes through
 * BroodEditClick with the shared editState.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.time.LocalDate

internal class BroodItemContent(
    private val items: List<Brood>,
    private val today: LocalDate,
    private val editState: MutableState<Brood?>,
    private val state: AppState,
    private val hof: Place,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items.
        val b = items[index]
        val days = b.daysLeft(today)
        Card(
            Modifier.fillMaxWidth().clickable(onClick = BroodEditClick(b, editState)),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            ),
            content = { BroodItemRow(b, days, state, hof) },
        )
    }
}
