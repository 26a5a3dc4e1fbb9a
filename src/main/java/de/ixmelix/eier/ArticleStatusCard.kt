/*
 * Renders one article's status card as a column of text lines: the name, purchase counts and
 * totals, the last purchase with optional per-kg price and trend, consumption and buying interval
 * when predicted, and a prediction line coloured by due state. A row of two buttons at the bottom
 * records the article as empty, either today or on a picked date. The figures come only from the
 * constructor arguments and status.pred.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.util.Locale
import kotlin.math.abs

internal class ArticleStatusCard(
    private val status: ArtStatus,
    private val mo: List<Purchase>,
    private val yr: List<Purchase>,
    private val p: List<Purchase>,
    private val perKg: Boolean,
    private val unit: (Purchase) -> Double,
    private val trend: Double?,
    private val state: AppState,
    private val today: LocalDate,
) {
    @Composable
    operator fun invoke(card: ColumnScope) { invokeCard(card) }

    @Composable
    fun invokeCard(
        card: ColumnScope,
    ): Unit {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                status.art.name,
                fontWeight = FontWeight.Bold,
            )
            // The month figures use the size and price sum of mo, the year figures those of yr;
            // eur formats each sum.
            Text(
                mo.size.let { count ->
                    val total = mo.sumOf { it.price }.let { eur(it) }
                    val yearCount = yr.size
                    val yearTotal = yr.sumOf { it.price }.let { eur(it) }
                    // If any entry in yr has kg, only those kg values are summed and shown, e.g.
                    // 1.2 and 2.0 give "3 kg"; only when none has kg is qty summed as pieces.
                    val kgOrPcs = yr
                        .mapNotNull { it.kg }
                        .ifEmpty { null }?.let { s -> s.sum().let { total -> "%.0f kg".format(Locale.GERMAN, total) } }
                        ?: yr.sumOf { it.qty }.let { qty -> "%.0f Stk".format(Locale.GERMAN, qty) }
                    "Dieser Monat: ${count}× · $total · Dieses Jahr: ${yearCount}× · $yearTotal · $kgOrPcs"
                },
                style = MaterialTheme.typography.bodySmall,
            )
            // The whole last-purchase line is shown only when p is not empty, using its last
            // entry.
            p.lastOrNull()?.let { last ->
                val date = dstr(last.date)
                val merchant = last.merchant
                val price = eur(last.price)
                // The per-kg price of that purchase comes from unit and appears only when perKg is
                // set.
                val perKgVal =
                    if (perKg) {
                        " (" + eur(unit(last)) + "/kg)"
                    } else {
                        ""
                    }
                val trendText =
                    trend?.let {
                        val suffix = if (perKg) "/kg" else ""
                        when {
                            // Changes under half a cent count as unchanged, so 0.004 reads "Preis
                            // gleich"; 0.30 shows ▲ and -0.30 shows ▼, both with 0.30, since the
                            // negative value is negated for display.
                            abs(it) < 0.005 -> " · Preis gleich"
                            it > 0.0 -> " · ▲ ${eur(it)}$suffix"
                            else -> " · ▼ ${eur(-it)}$suffix"
                        }
                    } ?: ""
                "Zuletzt $date bei $merchant: " +
                    price +
                    perKgVal +
                    trendText
            }?.let { line -> Text(line, style = MaterialTheme.typography.bodySmall) }
            // Shown only when the prediction has a value; German locale gives a decimal comma, so
            // 0.1234 prints as "0,12".
            status.pred.kgPerDay?.let { per ->
                Text(
                    "Verbrauch ca. %.2f kg/Tag".format(Locale.GERMAN, per),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // %.0f rounds the interval, so 6.6 days prints as 7.
            status.pred.intervalDays?.let { days ->
                Text(
                    "Ø alle %.0f Tage gekauft".format(Locale.GERMAN, days),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            val line = predText(status.pred)
            val rgba =
                when {
                    status.dueSoon() -> RED
                    status.pred.learning -> Color.Gray
                    else -> GREEN
                }
            Text(
                line,
                color = rgba,
            )
            Row {
                // The actions are kept across recompositions as long as their inputs stay the same.
                ETextButton(remember(state, status, today) { ArticleMarkEmptyAction(state, status, today) }) {
                    Text("Ist leer")
                }
                ETextButton(remember(state, today, status) { ArticleDatePickAction(state, today, status) }) {
                    Text("Leer am…")
                }
            }
        }
    }
}
