/*
 * Shows one card with five navigation rows, one per further screen. Tapping a row assigns the
 * matching Screen value to s.screen, which is the only state the card changes. Each click lambda
 * is created inside remember keyed on s, so the same lambda instance is reused across
 * recompositions and is rebuilt only when a different AppState is passed in.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Card with navigation rows to the further screens.
class MoreScreenItem(private val s: AppState) {
    @Composable
    operator fun invoke(p: LazyItemScope) {
        ECard {
            Column(Modifier.padding(horizontal = 0.dp)) {
                // The outer braces are the remember block and the inner braces are the lambda it
                // returns; without remember, a new lambda would be created on every recomposition.
                val onCosts = remember(s) { { s.screen = Screen.Costs } }
                NavRow("🌾", "Futter & Kosten",
                    "Ausgaben, Zubehör, Kosten je Ei", onCosts)
                val onBelege = remember(s) { { s.screen = Screen.Belege } }
                NavRow("🧾", "Belege", "Kassenzettel scannen", onBelege)
                val onArticles = remember(s) { { s.screen = Screen.Articles } }
                NavRow("🛒", "Artikel & Einkaufsliste",
                    "Was bald nachgekauft werden muss", onArticles)
                val onStock = remember(s) { { s.screen = Screen.Stock } }
                NavRow("📦", "Vorrat", "Eier im Kühlschrank & Entnahmen", onStock)
                val onSales = remember(s) { { s.screen = Screen.Sales } }
                NavRow("💶", "Verkauf",
                    "Kunden, Verkäufe, offene Beträge", onSales)
            }
        }
    }
}
