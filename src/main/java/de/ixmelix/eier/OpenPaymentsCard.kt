/*
 * Shows the unpaid sales grouped by map key under a section title, one row per key in the map's
 * iteration order. Each row shows the key, the count of sales, the summed eggs and the euro total
 * in red. Its button marks every sale of that group as paid through the app state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Composable
fun OpenPaymentsCard(open: Map<String, List<Sale>>, st: AppState) {
    SectionTitle("Offene Zahlungen")
    open.forEach { (c, l) ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(c, fontWeight = FontWeight.SemiBold)
                Text(
                    "${l.size}× · ${l.sumOf { it.eggs }} Eier",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(
                eur(l.sumOf { it.total }),
                color = RED,
                fontWeight = FontWeight.SemiBold,
            )
            // Each sale is saved on its own as a "sale" record under its id, and copy changes only
            // paid.
            ETextButton(onClick = {
                l.forEach { st.saveRec("sale", it.id, it.copy(paid = true).json()) }
            }) {
                Text("Alle bezahlt")
            }
        }
    }
}
