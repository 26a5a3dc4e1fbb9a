package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.util.Locale

/** Row: include checkbox, item name, and price with EUR sign. */
@Composable internal fun ItemEditorHeaderRow(
    item: ReceiptItem,
    onUpdate: ((ReceiptItem) -> ReceiptItem) -> Unit,
    priceState: MutableState<String>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each edit is handed to onUpdate as a transform of the item, and each transform copies
        // just one field.
        Checkbox(checked = item.include, onCheckedChange = { v -> onUpdate { x -> x.copy(include = v) } })
        ETextField(
            item.name,
            { v -> onUpdate { x -> x.copy(name = v) } },
            Modifier.weight(1f),
            placeholder = { Text("Artikelname") },
            singleLine = true,
        )
        NumField(
            "\u20ac",
            priceState.value,
            { v ->
                priceState.value = v
                // item.price changes only when the text parses. Unparseable text stays visible
                // while the item keeps its last parsed price.
                num(v)?.let { n ->
                    val d = n.toDouble()
                    onUpdate { x -> x.copy(price = d) }
                }
            },
            Modifier.width(90.dp).padding(start = 6.dp),
        )
    }
}

/** Row: category chip with its menu, weight in kg, and article chip with its menu. */
@Composable internal fun ItemEditorKgArtRow(
    item: ReceiptItem,
    onUpdate: ((ReceiptItem) -> ReceiptItem) -> Unit,
    categoryMenuState: MutableState<Boolean>,
    articleMenuState: MutableState<Boolean>,
    articles: List<Article>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            AssistChip(onClick = { categoryMenuState.value = true }, label = { Text(item.cat) })
            DropdownMenu(
                expanded = categoryMenuState.value,
                onDismissRequest = { categoryMenuState.value = false },
            ) {
                // The menu state is passed in so the slot can close the menu after a choice.
                ItemCategorySlot(onUpdate, categoryMenuState)
            }
        }
        // The raw text is kept apart from item.kg so partial input stays in the field. It is seeded
        // from item.kg with one decimal and a German comma, so 2.0 shows as "2,0", whenever item.kg
        // changes to a value the text does not show. A null kg shows an empty field, an empty field
        // sets kg to null, and text that num rejects keeps the last parsed kg.
        val kgText = item.kg?.let { k -> String.format(Locale.GERMAN, "%.1f", k.toDouble()) } ?: ""
        val kgS = remember { mutableStateOf(kgText) }
        remember(item.kg) { if (num(kgS.value) != item.kg) kgS.value = kgText }
        NumField(
            "kg",
            kgS.value,
            { v ->
                kgS.value = v
                if (v.isBlank()) {
                    onUpdate { x -> x.copy(kg = null) }
                } else {
                    num(v)?.let { n -> onUpdate { x -> x.copy(kg = n) } }
                }
            },
            Modifier.width(80.dp),
        )
        Box {
            AssistChip(onClick = { articleMenuState.value = true }, label = { ItemArticleSlot(articles, item) })
            DropdownMenu(
                expanded = articleMenuState.value,
                onDismissRequest = { articleMenuState.value = false },
            ) {
                ItemArticleMenu(onUpdate, articles, articleMenuState)
            }
        }
    }
}

@Composable internal fun ItemEditorMetaRow(
    state: AppState,
    item: ReceiptItem,
    onUpdate: ((ReceiptItem) -> ReceiptItem) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StallPicker(state, item.stall) { s -> onUpdate { x -> x.copy(stall = s) } }
        // The sub picker appears only for the "Zubehör" category. Its sub value is kept, not
        // cleared, when the category changes.
        if (item.cat == "Zubeh\u00f6r") SubPicker(state, item.sub) { s -> onUpdate { x -> x.copy(sub = s) } }
    }
}

/** Note field and the button that picks the acquisition date (today if none is set). */
@Composable internal fun ItemEditorNoteRow(
    state: AppState,
    item: ReceiptItem,
    onUpdate: ((ReceiptItem) -> ReceiptItem) -> Unit,
) {
    ETextField(
        item.note,
        { v -> onUpdate { x -> x.copy(note = v) } },
        Modifier.fillMaxWidth(),
        placeholder = { Text("Notiz…") },
        singleLine = true,
    )
    ETextButton({
        // The picker opens on the stored date, or on today when none is set.
        pickDate(state.ctx, item.acquired ?: LocalDate.now()) { d -> onUpdate { x -> x.copy(acquired = d) } }
    }) {
        Text(item.acquired?.toString() ?: "Datum")
    }
}

@Composable internal fun ItemEditorActionRow(
    onSplit: () -> Unit,
    onRemove: () -> Unit,
    showDetails: MutableState<Boolean>,
) {
    Row {
        ETextButton(onSplit) {
            Text("Aufteilen")
        }
        ETextButton(onRemove) {
            Text("Entfernen")
        }
        // offered only while the note section is hidden
        if (!showDetails.value) {
            ETextButton({ showDetails.value = true }) {
                Text("> Details anzeigen")
            }
        }
    }
}

@Composable
fun ItemEditor(
    it: ReceiptItem,
    set: ((ReceiptItem) -> ReceiptItem) -> Unit,
    arts: List<Article>,
    st: AppState,
    onSplit: () -> Unit,
    onRemove: () -> Unit,
) {
    // The raw price text is kept apart from item.price so partial input such as "1," stays in the
    // field. It is seeded again when item.price changes to a value the text does not show.
    val priceS = remember { mutableStateOf(it.price.toString()) }
    remember(it.price) { if (num(priceS.value) != it.price) priceS.value = it.price.toString() }
    val catMenu = remember { mutableStateOf(false) }
    val artMenu = remember { mutableStateOf(false) }
    Card {
        Column(
            Modifier.padding(8.dp),
        ) {
            ItemEditorHeaderRow(item = it, onUpdate = set, priceState = priceS)

            ItemEditorKgArtRow(item = it, onUpdate = set, categoryMenuState = catMenu, articleMenuState = artMenu, articles = arts)

            ItemEditorMetaRow(state = st, item = it, onUpdate = set)

            val showDetails = remember { mutableStateOf(false) }
            // The note row stays visible whenever a note or date exists, so saved details are
            // never hidden. showDetails only reveals the row for an empty item.
            if (showDetails.value || !it.note.isBlank() || it.acquired != null) {
                ItemEditorNoteRow(state = st, item = it, onUpdate = set)
            }

            ItemEditorActionRow(onSplit = onSplit, onRemove = onRemove, showDetails = showDetails)
        }
    }
}
