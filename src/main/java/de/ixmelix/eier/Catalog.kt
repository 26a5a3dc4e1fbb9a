/*
 * Lets the user pick a breed name from a list that merges this hof's own entries with the built-in
 * BREEDS list, and stores those own entries as records in Db. BreedPicker calls seedBreeds first
 * and then customNames. Its chips call addCustomName or removeCustomName and then bump ver, which
 * makes the list load again. Each entry's record id comes from catId, so names that differ only in
 * case, spacing or punctuation share one record.
 */
package de.ixmelix.eier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.json.JSONObject

// ==== Eigene Listeneinträge (Rassen / Pflaumennamen) ====

const val KIND_BREED = "breed"
const val KIND_PLUM = "plum"

@Composable
fun BreedPicker(db: Db, hof: String, value: String, onChange: (String) -> Unit) {
    // Counter used only as a remember key: incrementing it after each write re-runs the seed and
    // the customNames query.
    var ver by remember { mutableIntStateOf(0) }
    // Rassen der Tiere einmalig je Hof übernehmen, danach die eigenen Einträge laden
    val custom = remember(ver, hof) {
        db.seedBreeds(hof)
        db.customNames(hof, KIND_BREED)
    }
    ETextField(value, onChange, Modifier.fillMaxWidth(), label = { Text("Rasse") }, singleLine = true)

    // Vorschläge beim Tippen — eigene Einträge + Standardliste; fehlender Text → „anlegen".
    val q = normName(value)
    // Custom entries come first and are tagged true, so distinctBy below keeps the custom entry
    // when a built-in name normalizes to the same text.
    val tagged = custom.map { it to true } + BREEDS.map { it to false }
    // Duplikate weg — eigener Eintrag schlägt gleichnamigen Standardeintrag
    val merged = tagged.distinctBy { normName(it.first) }
    val suggestions = merged.filter {
        // An empty query shows every entry; otherwise substring matches are shown, minus the exact
        // match. For example, "sus" shows "Sussex", but typing "sussex" hides it.
        q.isEmpty() || (normName(it.first).contains(q) && normName(it.first) != q)
    }
    val exact = merged.any { normName(it.first) == q }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The create chip appears only when text is typed and no merged entry matches it after
        // normalization, so it is never offered for a built-in name.
        if (q.isNotEmpty() && !exact) item {
            AssistChip(
                onClick = { db.addCustomName(hof, KIND_BREED, value, BREEDS); onChange(value.trim()); ver++ },
                label = { Text("Neue Rasse „${value.trim()}“ anlegen") },
                leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) },
            )
        }
        items(suggestions) { (r, isCustom) ->
            InputChip(
                selected = false,
                onClick = { onChange(r) },
                label = { Text(r) },
                trailingIcon = if (isCustom) {
                    {
                        Icon(
                            Icons.Default.Close,
                            "„$r“ aus Vorschlägen entfernen",
                            Modifier.size(18.dp).clickable { db.removeCustomName(hof, KIND_BREED, r); ver++ }
                        )
                    }
                } else null,
            )
        }
    }
    if (custom.isNotEmpty()) {
        // This state is remembered inside the branch, so it resets to false once the last custom
        // entry is removed and the branch leaves composition.
        var manage by remember { mutableStateOf(false) }
        ETextButton({ manage = !manage }) {
            Text(if (manage) "Fertig" else "Eigene Rassen verwalten (${custom.size})")
        }
        if (manage) LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(custom) { r ->
                // Antippen entfernt den eigenen Eintrag
                InputChip(
                    selected = false,
                    onClick = { db.removeCustomName(hof, KIND_BREED, r); ver++ },
                    label = { Text(r) },
                    trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) },
                )
            }
        }
    }
}

/**
 * Records whose JSON has no readable "name" are skipped; duplicates by normalized name keep the
 * first, and the result is sorted case-insensitively.
 */
fun Db.customNames(hof: String, kind: String): List<String> =
    recs(hof, kind).mapNotNull {
        runCatching { JSONObject(it.data).getString("name") }.getOrNull()
    }.distinctBy { normName(it) }.sortedBy { it.lowercase() }

/**
 * Example: "  Rhode   Island " becomes "rhode island".
 */
fun normName(s: String): String = s.trim().replace(Regex("\\s+"), " ").lowercase()

/**
 * Example: kind "breed", hof "h1", name "Rhode Island!" gives "breed_h1_rhode-island-".
 */
private fun catId(hof: String, kind: String, name: String): String =
    "${kind}_${hof}_${normName(name).replace(Regex("[^a-z0-9äöüß]+"), "-")}"

fun Db.addCustomName(hof: String, kind: String, name: String, builtIn: List<String>) {
    // Keeps the user's casing but collapses whitespace; a blank name returns without writing.
    val n = name.trim().replace(Regex("\\s+"), " ").takeIf { it.isNotEmpty() } ?: return
    if (builtIn.any { normName(it) == normName(n) }) return
    val id = catId(hof, kind, n)
    val existing = recsRaw("WHERE id=?", arrayOf(id)).firstOrNull()
    // A soft-deleted record with this id is replaced by a new Rec, which brings the entry back.
    if (existing != null && !existing.deleted) return // schon vorhanden
    putRec(Rec(id, hof, kind, JSONObject().put("name", n).toString()))
}

fun Db.removeCustomName(hof: String, kind: String, name: String) {
    val ex = recsRaw("WHERE id=?", arrayOf(catId(hof, kind, name))).firstOrNull() ?: return
    // Soft delete: the row stays, marked deleted and dirty with a new timestamp; an unknown name
    // does nothing.
    putRec(ex.copy(updatedAt = System.currentTimeMillis(), deleted = true, dirty = true))
}

// Beim ersten Öffnen der Rassen-Auswahl eines Hofs: jede Rasse, die auf einem
// Tier steht, kommt als eigener Eintrag in die DB. Ein Marker-Eintrag
// ("breedseed_<hof>") sorgt dafür, dass das nur einmal je Hof geschieht.
fun Db.seedBreeds(hof: String) {
    val sid = "breedseed_$hof"
    // The marker's presence means this hof was already seeded, even if no bird had a breed.
    if (recsRaw("WHERE id=?", arrayOf(sid)).isNotEmpty()) return
    birds(hof).map { it.breed }.filter { it.isNotBlank() }
        .forEach { addCustomName(hof, KIND_BREED, it, BREEDS) }
    // The marker is written after the loop, so seeding runs again on the next open if any call in
    // the loop throws.
    putRec(Rec(sid, hof, "seed", "{}"))
}
