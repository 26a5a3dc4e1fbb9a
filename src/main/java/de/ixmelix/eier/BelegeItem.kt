/*
 * Draws one receipt as a clickable card. The left side holds a thumbnail, the merchant, the date,
 * the file kind and the entry count. The right side holds the total and, when it differs, the
 * chicken share. Tapping the card writes this receipt into reviewState, so any code observing that
 * state receives it. The card reads the thumbnail through Ocr.thumb, using photoDir from state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
internal fun BelegeItem(items: List<Beleg>, index: Int,
                 reviewState: MutableState<Beleg?>, state: AppState) {
    // index must lie within items, or this lookup throws.
    val beleg = items[index]
    val card = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow)

    // Keyed on beleg, so a reused row builds a new click lambda when it shows a different receipt.
    val onReviewClick = remember(beleg) { { reviewState.value = beleg } }

    Card(
        Modifier.fillMaxWidth().clickable(onClick = onReviewClick),
        colors = card) {
        Row(
            Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            Photo(Ocr.thumb(state.photoDir, beleg), 56.dp)
            Column(Modifier.weight(1f).padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top) {
                // A merchant that is empty or only whitespace falls back to the label Beleg.
                Text(if (beleg.merchant.isBlank()) "Beleg" else beleg.merchant,
                    fontWeight = FontWeight.Bold)
                // Any mime other than application/pdf is labelled Foto. The count uses included,
                // not items.
                val sub = "${dstr(beleg.date)} · ${
                    if (beleg.mime == "application/pdf")
                        "PDF" else "Foto"
                } · ${beleg.included.size} Posten"
                Text(sub, style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Top) {
                Text(eur(beleg.total), fontWeight = FontWeight.Bold)
                // The chicken total shows only when there are items and it differs from the total
                // by more than one cent. For example, total 12.50 with chickenTotal 8.30 shows it.
                if (beleg.items.isNotEmpty() &&
                    abs(beleg.chickenTotal - beleg.total) > 0.01)
                    Text("Hühner: ${eur(beleg.chickenTotal)}",
                        style = MaterialTheme.typography.bodySmall)
            }
        } }
}
