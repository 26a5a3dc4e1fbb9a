/*
 * Draws one clickable block per sale in list order. Tapping a block writes that sale into the
 * shared edit state, so anything observing edit gets the chosen sale.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SaleRowCard(l: List<Sale>, edit: MutableState<Sale?>, byId: Map<String, Customer>) {
    l.forEach { s ->
        Column(Modifier.fillMaxWidth().clickable { edit.value = s }.padding(vertical = 4.dp)) {
            Line("${nameOf(byId, s)}", eur(s.total))
            // The second line holds date, egg count, price per egg and status. Unpaid sales are
            // coloured RED, and paid ones keep the default text colour.
            Text(
                "${dstr(s.date)} · ${s.eggs} Eier à ${eur(s.perEgg)} · ${if (s.paid) "bezahlt" else "offen"}",
                style = MaterialTheme.typography.bodySmall,
                color = if (s.paid) Color.Unspecified else RED,
            )
        }
    }
}
