/*
 * Builds the body of a sale's edit dialog as a composable extension on ColumnScope, reading and
 * writing state that the caller passes in as MutableState objects. Each control changes the draft
 * sale by replacing it with a copy, or changes the price text, the per-egg flag, the new-customer
 * name or the remember-price flag. The caller computes the total and the new-customer flag and
 * must pass them in again with each recomposition. The price text switches between a per-egg value
 * and a total, and it is converted when the mode changes. The stock shown is the farm's stock plus
 * the eggs that the stored version of this sale already took.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * [SalesEditContent] holds the content of the edit dialog for a sale.
 */
class SalesEditContent(
    private val st: AppState,
    sState: MutableState<Sale>,
    private val custs: List<Customer>,
    private val s0: Sale,
    perEggState: MutableState<Boolean>,
    priceState: MutableState<String>,
    private val newCust: Boolean,
    newNameState: MutableState<String>,
    private val total: Double?,
    private val byId: Map<String, Customer>,
    private val sales: List<Sale>,
    rememberState: MutableState<Boolean>,
) {
    /**
     * These delegates read and write the caller's MutableState objects, so each assignment here
     * updates the caller's state directly and triggers recomposition in every composable that
     * reads it.
     */
    private var s by sState
    private var perEgg by perEggState
    private var price by priceState
    private var newName by newNameState
    private var rememberPrice by rememberState

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ColumnScope.invoke() {
        DateField(st, "Verkaufsdatum", s.date) { s = s.copy(date = it) }
        Text("Kunde", style = MaterialTheme.typography.labelLarge)
        val spacing = 6.dp
        LazyRow(horizontalArrangement = Arrangement.spacedBy(spacing)) {
            // Keying the chips by customer id keeps each chip tied to its customer when the list
            // changes. In per-egg mode, picking a customer with a stored price overwrites the
            // price text with that price in German format, so 0.5 becomes "0,50".
            items(custs, key = { it.id }) { c ->
                FilterChip(
                    selected = s.cust == c.id,
                    onClick = {
                        s = s.copy(cust = c.id)
                        if (perEgg) c.price?.let { price = String.format(Locale.GERMAN, "%.2f", it) }
                    },
                    label = { Text(c.name) },
                )
            }
            // The selection state comes from the caller's newCust flag, not from s.cust, even
            // though clicking the chip clears the customer id to "".
            item {
                FilterChip(
                    selected = newCust,
                    onClick = { s = s.copy(cust = "") },
                    label = { Text("Neu") },
                )
            }
        }
        if (newCust) {
            TxtField("Name des neuen Kunden", newName) { newName = it }
        }
        Stepper("Anzahl Eier", s.eggs, { s = s.copy(eggs = it) })
        // Stock at the farm plus the eggs this sale already took from it
        val available = remember(s0.id, st.version) {
            val hof = st.hof
            // Sums the second value of each stock entry for the farm. Without a farm, the stock
            // counts as 0.
            val inStock = if (hof != null) st.db.stock(hof.id).sumOf { it.second } else 0
            // Adds back the eggs that the saved copy of this sale already took. For example, 20 in
            // stock plus 6 on the saved sale gives 26 available, so editing the sale does not
            // count its own eggs twice. A new sale that is not yet in sales adds 0.
            inStock + (sales.find { it.id == s0.id }?.eggs ?: 0)
        }
        Text("Verfügbar im Vorrat: $available Eier", style = MaterialTheme.typography.bodySmall)
        // The warning only informs the user and blocks nothing in this dialog.
        if (s.eggs > available) {
            Text(
                "⚠️ Mehr als im Vorrat (" + s.eggs + " > " + available + "). " +
                        "Speichern ist möglich, der Vorrat steht dann auf 0. Fehlen Einträge?",
                color = RED,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row {
            FilterChip(
                selected = perEgg,
                onClick = {
                    if (!perEgg) {
                        // Switching to per-egg mode divides the total by the egg count, so 6.00
                        // for 12 eggs becomes "0,50". coerceAtLeast(1) prevents division by zero
                        // when the count is 0. When the total is null, the current text is kept.
                        price = total?.let { String.format(Locale.GERMAN, "%.2f", it / s.eggs.coerceAtLeast(1)) }
                            ?: price
                    }
                    perEgg = true
                },
                label = { Text("pro Ei") },
            )
            Spacer(Modifier.width(spacing))
            FilterChip(
                selected = !perEgg,
                onClick = {
                    if (perEgg) {
                        // Switching to total mode replaces the per-egg text with the formatted
                        // total. When the total is null, the text is kept.
                        price = total?.let { String.format(Locale.GERMAN, "%.2f", it) } ?: price
                    }
                    perEgg = false
                },
                label = { Text("Gesamt") },
            )
        }
        NumField(if (perEgg) "Preis pro Ei in €" else "Gesamtpreis in €", price, { price = it })
        // Shows the value for the other mode. A null total shows a dash.
        Text(
            if (perEgg) "Gesamt: " + (total?.let { eur(it) } ?: "–")
            else "pro Ei: " + (total?.let { eur(it / s.eggs.coerceAtLeast(1)) } ?: "–"),
            fontWeight = FontWeight.SemiBold,
        )
        // The remember checkbox appears only in per-egg mode, only for an existing customer found
        // in byId, and only when num of the price text differs from that customer's stored price.
        if (perEgg && !newCust && byId[s.cust] != null && num(price) != byId[s.cust]?.price) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = rememberPrice, onCheckedChange = { rememberPrice = it })
                Text(
                    "als Standardpreis für ${byId[s.cust]?.name} merken",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Bezahlt", Modifier.weight(1f))
            Switch(checked = s.paid, onCheckedChange = { s = s.copy(paid = it) })
        }
        TxtField("Notiz", s.note) { s = s.copy(note = it) }
    }
}
