/*
 * Renders a scrollable list of birds as tappable cards under a count header. Tapping a card writes
 * an audit entry and switches the shared AppState to the detail page for that bird's id. Each card
 * shows the bird's photo from st.photoDir if it has one, otherwise an avatar built from its
 * plumage. Beside it are the name and status, a warning badge when the id is in sick, a summary
 * line, and an optional date line. Stall names come from names, keyed by the bird's stall.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.io.File

@Composable
fun BirdsScreen(
    pad: PaddingValues,
    birds: List<Bird>,
    t: Labels,
    st: AppState,
    sick: Set<String>,
    names: Map<String, String>,
) {
    // The caller's padding is applied first, then a fixed 16dp inset inside it.
    LazyColumn(
        modifier = Modifier.padding(pad).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The header shows only the count, for example "(3)".
                Text("(" + birds.size + ")", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            }
        }
        // An empty list gets a placeholder row in place of the cards.
        if (birds.isEmpty()) item { Text("Keine Vögel") }
        // Bird ids serve as item keys, so they must be unique within the list, because duplicate
        // keys make LazyColumn throw.
        items(birds, key = { it.id }) { b ->
            Card(
                modifier = Modifier.fillMaxWidth().clickable {
                    audit("Nav", "Vögel → Detail ${b.callSign()}")
                    // Both state values are set in the click handler, so the detail page gets the
                    // page switch and the selected id together.
                    st.page.value = Page.BIRD; st.birdVal.value = b.id
                },
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow)
            ) {
                Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (b.photo != null) {
                        // b.photo is taken as a file name relative to st.photoDir.
                        Photo(File(st.photoDir, b.photo), 64)
                    } else {
                        HenAvatar(plumageFor(b.plumage), 64)
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Status is appended unless it is exactly "aktiv", so name "Berta"
                            // with status "verkauft" shows "Berta – verkauft".
                            Text(
                                b.name.ifBlank { "(ohne Name)" } + if (b.status != "aktiv") " – ${b.status}" else "",
                                fontWeight = FontWeight.SemiBold
                            )
                            if (b.id in sick) {
                                Spacer(Modifier.width(6.dp))
                                Badge(containerColor = MaterialTheme.colorScheme.error) {
                                    Text("krank?")
                                }
                            }
                        }
                        // Egg details are only shown when at least one of them is filled in
                        val egg = listOf(b.eggColor, b.eggSize, b.eggShape).filter { it.isNotBlank() }.joinToString(" ")
                            .takeIf { it.isNotBlank() }
                        // Null and blank parts are dropped, so breed "Sussex", a blank plumage,
                        // egg "braun groß" and a stall missing from names give "Sussex · Eier:
                        // braun groß".
                        Text(
                            listOf(b.breed, b.plumage, egg?.let { "Eier: $it" }, names[b.stall]).filterNotNull()
                                .filter { it.isNotBlank() }.joinToString(" · "),
                            style = MaterialTheme.typography.bodySmall
                        )
                        // The label reads "Schlupf" when the note contains that word, otherwise
                        // "Gekauft". Day 5 and month 3 format as "05.03." followed by the year.
                        b.bought?.let {
                            Text(
                                "${if (b.note.contains("Schlupf")) "Schlupf" else "Gekauft"}: ${"%02d.%02d.%d".format(it.dayOfMonth, it.monthValue, it.year)}",
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}
