/*
 * Renders one brood as a card: a bold heading with mother, egg count and optional colour, then the
 * start and hatch dates, then either the final hatch result or a progress bar with a day
 * countdown. The caller passes left, the days until hatch day, which is zero on that day and
 * negative afterwards. Once chicks have hatched but are not yet recorded, a button runs
 * HatchChicksAction. That action sets chicksAdded, after which the button gives way to a
 * confirmation line.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class BroodCardContent(private val brood: Brood, private val left: Int, private val state: AppState, private val hof: Place) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
            val title = "🐣 ${brood.mother} · ${brood.eggs} Eier"
            val color = brood.color
            // The colour in brackets is appended only when it is not blank.
            Text(text = title + if (!color.isBlank()) " ($color)" else "", fontWeight = FontWeight.Bold)
            Text(
                text = "Start ${dstr(brood.start)} · Schlupftag ${dstr(brood.hatchDate)} (${brood.days} Tage)",
                style = MaterialTheme.typography.bodySmall
            )
            if (brood.done) {
                // The percentage uses integer division, so 7 of 12 eggs gives 700 / 12 = 58 %.
                // Fewer than 1 egg divides by 1 instead, and no percentage is shown while hatched
                // is null or 0.
                Text(
                    text = "Ergebnis: ${brood.hatched ?: 0} von ${brood.eggs} geschlüpft" +
                            if ((brood.hatched ?: 0) > 0) " (${((brood.hatched ?: 0) * 100) / if (brood.eggs < 1) 1 else brood.eggs} %)" else ""
                )
            } else {
                val progress = HatchProgress(brood, left)
                LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth())
                val status = when {
                    left > 0 -> "noch $left Tag(e) bis zum Schlupf"
                    left == 0 -> "Schlupftag ist heute! \uD83C\uDF89"
                    else -> "Schlupftag vor ${-left} Tag(en) – Ergebnis eintragen"
                }
                // Turns red from the day before hatch onward, that is when left is 1, 0 or
                // negative.
                Text(text = status, color = if (left <= 1) RED else Color.Unspecified)
            }
            // A null hatched counts as 0.
            if ((brood.hatched ?: 0) > 0 && !brood.chicksAdded) {
                val onHatch = HatchChicksAction(state, brood, hof)
                EButton(onClick = onHatch, content = { HatchButtonLabel(brood)() })
            }
            if (brood.chicksAdded) {
                Text(text = "✔ Küken in der Hühner-Kartei", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Inhalt einer Brut-Karte in der Liste (BroodItemContent). */
@Composable
fun BroodItemRow(brood: Brood, left: Int, state: AppState, hof: Place) {
    BroodCardContent(brood, left, state, hof)()
}
