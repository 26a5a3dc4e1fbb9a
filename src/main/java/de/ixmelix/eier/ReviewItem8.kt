/*
 * Shows which part of the receipt total goes to the hens. That part is the sum of the prices of
 * the included items.
 */
package de.ixmelix.eier

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

@Composable internal fun ReviewTotalItem(
    bState: MutableState<Beleg>, totalSState: MutableState<String>
) {
    val b by bState
    val totalS by totalSState
    val hennenAnteil = b.included.sumOf { it.price }
    // A typed total is used when num parses it. Otherwise the Beleg's own total is shown.
    val total = num(totalS) ?: b.total
    Text("Für die Hühner: ${eur(hennenAnteil)} von ${eur(total)} · Häkchen weg = privat/nicht erfassen",
        style = MaterialTheme.typography.bodySmall)
}
