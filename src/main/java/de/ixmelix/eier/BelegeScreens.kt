/*
 * Handles shop receipts from capture to booked costs, plus a per-article purchase overview.
 * Photos, scans, gallery picks, opened files and shared files each end up as a file in photoDir,
 * which process reads by OCR. process then puts a draft into the review state, and BelegeScreen
 * shows ReviewScreen instead of the list while that state is non-null. saveBeleg turns a confirmed
 * receipt into cost records and learns articles for unlinked items. The shared busy flag disables
 * the capture buttons during OCR. Lists read from the database are remembered per st.version, so
 * they are read again whenever the version changes.
 */
package de.ixmelix.eier

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import java.io.File
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import kotlinx.coroutines.launch

// ── Belege: erfassen, lesen, prüfen, als Kosten buchen ──

/** Liest eine abgelegte Beleg-Datei (Bild oder PDF) per OCR und öffnet das Ergebnis zur Prüfung. */
internal suspend fun process(state: AppState, busy: MutableState<Boolean>, hof: Place?,
                             review: MutableState<Beleg?>, name: String, mime: String) {
    // Raised before OCR so the capture buttons are disabled and the progress bar shows; the
    // finally block lowers it again even when parsing or the database query throws.
    busy.value = true
    try {
        // Without readable text the review still opens, so the receipt can be filled in by hand.
        val text = runCatching { Ocr.text(File(state.photoDir, name), mime) }.getOrDefault("")
        val p = parseReceipt(text)
        // Without a hof there are no articles to match, so every item gets an empty article id.
        val arts = hof?.let { state.db.articles(it.id) } ?: emptyList()
        // Missing fields get defaults: no date found gives today, no total gives 0.0. Each item
        // carries the id of its matched article, or "" when matchArticle finds none. Setting
        // review.value is what makes BelegeScreen switch to ReviewScreen.
        review.value = Beleg(
            date = p.date ?: LocalDate.now(), merchant = p.merchant, total = p.total ?: 0.0, vat = p.vat,
            items = p.items.map { it.copy(article = matchArticle(it.name, arts)?.id ?: "") },
            file = name, mime = mime, text = text, user = state.user)
    } finally {
        busy.value = false
    }
}

/** Speichert den Beleg und bucht seine Posten als Kosten; Posten ohne Artikel lernen einen. */
internal fun saveBeleg(state: AppState, b: Beleg) {
    // Without an active hof nothing is saved, neither articles nor costs nor the receipt.
    val hof = state.hof ?: return
    // Mutable, so an article created for one item can be matched by a later item on the same
    // receipt instead of being created twice.
    val arts = state.db.articles(hof.id).toMutableList()
    // An item stays as it is when it is left out, has no name, or already points to an article in
    // this hof's list. A stale or empty article id falls through to matching.
    val items = b.items.map { i ->
        if (!i.include || i.name.isBlank() || arts.any { it.id == i.article }) i
        else {
            // matchArticle is tried first. Only when it returns null is a new article built from
            // the item name and saved as an "art" record.
            val a = matchArticle(i.name, arts) ?: Article(name = i.name).also {
                state.saveRec("art", it.id, it.json())
                arts += it
            }
            i.copy(article = a.id)
        }
    }
    val bel = b.copy(items = items)
    // Costs booked earlier from this receipt are replaced.
    state.db.costs(hof.id).filter { it.beleg == bel.id }.forEach { state.saveRec("cost", it.id, it.json(), true) }
    // A receipt with no items books a single cost in category "Sonstiges" for the whole total.
    // Otherwise one cost is booked per entry of bel.included, carrying that item's category,
    // weight, price, stall, subcategory and acquisition.
    val costs = if (bel.items.isEmpty()) listOf(
        Cost(date = bel.date, cat = "Sonstiges", price = bel.total, user = state.user,
            merchant = bel.merchant, beleg = bel.id))
    else bel.included.map {
        // The note joins name and note with " – " and drops blank parts. For example, name
        // "Weizen" with an empty note gives just "Weizen".
        Cost(date = bel.date, cat = it.cat, kg = it.kg, price = it.price,
            note = listOf(it.name, it.note).filter { s -> s.isNotBlank() }.joinToString(" – "),
            user = state.user, merchant = bel.merchant, beleg = bel.id, stall = it.stall, sub = it.sub,
            acquired = it.acquired)
    }
    // Costs are written before the receipt record. Both link back through beleg = bel.id, which is
    // what the replacement step above filters on.
    costs.forEach { state.saveRec("cost", it.id, it.json()) }
    state.saveRec("beleg", bel.id, bel.json())
}

/** Ändert den Posten [i] des Belegs in [b]. */
internal fun setItem(b: MutableState<Beleg>, i: Int, f: (ReceiptItem) -> ReceiptItem) {
    // Works on a copy of the item list and assigns a new Beleg, so the state sees a changed value
    // and recomposes. An index outside the list throws.
    b.value = b.value.copy(items = b.value.items.toMutableList().also { it[i] = f(it[i]) })
}

/**
 * Each of these slots builds a composable lambda and calls it at once, with the column scope as
 * receiver where the content needs one.
 */
@Composable
internal fun ColumnScope.ItemCategorySlot(set: ((ReceiptItem) -> ReceiptItem) -> Unit, catMenu: MutableState<Boolean>) =
    CostCategoryMenuContent(set, catMenu)(this)

@Composable
internal fun ItemArticleSlot(articles: List<Article>, item: ReceiptItem) = ArticleNameLabel(articles, item)()

@Composable
internal fun ColumnScope.ItemArticleMenu(set: ((ReceiptItem) -> ReceiptItem) -> Unit, articles: List<Article>,
                                         artMenu: MutableState<Boolean>) =
    ArticleMenuContent(set, articles, artMenu)(this)

@Composable
fun BelegeScreen(st: AppState) {
    // With no active hof the screen draws nothing.
    val hof = st.hof ?: return
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // busy and review use plain remember, so an open draft does not survive the activity being
    // recreated.
    val busy = remember { mutableStateOf(false) }
    val review = remember { mutableStateOf<Beleg?>(null) }
    // Re-read from the database whenever st.version or the hof changes, so a saved receipt appears
    // after the version moves on.
    val belege = remember(st.version, hof.id) { st.db.belege(hof.id) }

    // Files shared into the app are read once and then cleared from the inbox.
    val pending = SharedInbox.INSTANCE.pending
    // Keyed on the pending value. Once it is cleared, a later run finds null and returns at once.
    LaunchedEffect(pending) {
        val (name, mime) = pending ?: return@LaunchedEffect
        SharedInbox.INSTANCE.setPending(null)
        // Runs in the screen's coroutine scope rather than the effect's, so OCR is not tied to
        // this effect's lifetime.
        scope.launch { process(st, busy, hof, review, name, mime) }
    }

    // An empty list means the picker was cancelled. importUris returns one name and mime pair, and
    // only that file is processed. A failed import only shows a toast.
    fun import(uris: List<Uri>) {
        if (uris.isEmpty()) return
        scope.launch {
            runCatching { BelegImport.importUris(ctx, st.photoDir, uris) }
                .onSuccess { (name, mime) -> process(st, busy, hof, review, name, mime) }
                .onFailure { st.toast("Import fehlgeschlagen: ${it.message}") }
        }
    }

    // Saveable because the camera app may outlive this activity. The result callback needs the
    // name to find the temporary file.
    var camName by rememberSaveable { mutableStateOf<String?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val name = camName ?: return@rememberLauncherForActivityResult
        // The photo lands in the cache as "cam_" plus the final name. On success
        // belegeCamCoroutine takes it over; on cancel the temporary file is deleted.
        val tmp = File(ctx.cacheDir, "cam_$name")
        if (ok) scope.launch { belegeCamCoroutine(tmp, st, name, busy, hof, review) } else tmp.delete()
    }
    // Only the first scanned page is used. A result with no pages does nothing.
    val scanner = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { r ->
        val page = GmsDocumentScanningResult.fromActivityResultIntent(r.data)?.pages?.firstOrNull()
            ?: return@rememberLauncherForActivityResult
        scope.launch { belegeScanCoroutine("beleg_${newId()}.jpg", st, page, busy, hof, review) }
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) import(listOf(uri))
    }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { import(it) }

    // camName is set before launching, so the result callback can rebuild the same cache path.
    val launchCamera = {
        val name = "beleg_${newId()}.jpg"
        camName = name
        camera.launch(uriFor(ctx, File(ctx.cacheDir, "cam_$name")))
    }
    // The document scanner comes first; without it the plain camera takes the photo.
    val launchScanOrCamera = {
        val act = ctx as? Activity
        if (act == null) launchCamera()
        else GmsDocumentScanning.getClient(
            GmsDocumentScannerOptions.Builder().setGalleryImportAllowed(true).setPageLimit(1)
                .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG)
                .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL).build())
            .getStartScanIntent(act)
            .addOnSuccessListener { scanner.launch(IntentSenderRequest.Builder(it).build()) }
            .addOnFailureListener { launchCamera() }
        Unit
    }

    // While a draft is open it replaces the whole list. It counts as new when its id is not among
    // the saved receipts, and onClose clears the draft. The early return skips the list
    // composition.
    review.value?.let { b ->
        ReviewScreen(st, b, belege.none { it.id == b.id }) { review.value = null }
        return
    }

    // The month/year choice survives recreation; ref uses plain remember and falls back to today.
    var year by rememberSaveable { mutableStateOf(false) }
    var ref by remember { mutableStateOf(LocalDate.now()) }
    // Year mode keeps every receipt of ref's year. Month mode also requires ref's month, so with
    // ref in month 3 only month-3 receipts of that year are shown.
    val shown = belege.filter { it.date.year == ref.year && (year || it.date.monthValue == ref.monthValue) }
    val working = busy.value
    ListScreen(st, "Belege", null) {
        item {
            Column(Modifier.padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // All three capture buttons are disabled while OCR runs, so only one draft is
                    // produced at a time.
                    EButton(launchScanOrCamera, Modifier.weight(1f), enabled = !working) { BelegeScreensLambda1(this) }
                    ETonalButton({
                        gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }, Modifier.weight(1f), enabled = !working) { BelegeScreensLambda12(this) }
                }
                EOutlinedButton({ files.launch(arrayOf("application/pdf", "image/*")) },
                    Modifier.fillMaxWidth(), enabled = !working) { BelegeScreensLambda23(this) }
                if (working) LinearProgressIndicator(Modifier.fillMaxWidth())
                Row {
                    ETextButton({ st.screen = Screen.Articles }) { Text("🛒 Artikel & Einkaufsliste") }
                    ETextButton({ st.screen = Screen.Costs }) { Text("📊 Kosten") }
                }
            }
        }
        // The empty state appears only when the hof has no receipts at all. A period without
        // receipts shows the switch with nothing below it.
        if (belege.isEmpty()) {
            item {
                EmptyState("🧾", "Noch keine Belege",
                    "Kassenzettel fotografieren oder teilen – Betrag und Artikel werden erkannt.")
            }
        } else {
            item { PeriodSwitch(year, { year = it }, ref, { ref = it }) }
            items(shown.size) { i ->
                Box(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) { BelegeItem(shown, i, review, st) }
            }
        }
    }
}

/** Öffnet die Beleg-Datei in einer anderen App. */
private fun openOriginal(ctx: Context, st: AppState, b: Beleg) {
    // A receipt without a file does nothing.
    val file = b.file ?: return
    runCatching {
        // The read-permission flag lets the viewing app open the content URI. When no app can
        // handle the type, a toast shows the error.
        ctx.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uriFor(ctx, File(st.photoDir, file)), b.mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }.onFailure { st.toast("Öffnen fehlgeschlagen: ${it.message}") }
}

@Composable
fun ReviewScreen(st: AppState, beleg: Beleg, isNew: Boolean, onClose: () -> Unit) {
    val hof = st.hof ?: return
    val context = LocalContext.current
    // The editable copy and the text fields are keyed on the receipt id, so opening another
    // receipt resets them. Edits of the same receipt persist across recompositions.
    val b = remember(beleg.id) { mutableStateOf(beleg) }
    // The total is edited as German-formatted text, for example 12.5 shows as "12,50". It stays in
    // totalS, apart from b, which is why the bottom bar receives it separately.
    val totalS = remember(beleg.id) { mutableStateOf(String.format(Locale.GERMAN, "%.2f", beleg.total)) }
    val showText = remember { mutableStateOf(false) }
    // A missing VAT starts as an empty field rather than "0,00".
    val vatS = remember(beleg.id) { mutableStateOf(beleg.vat?.let { String.format(Locale.GERMAN, "%.2f", it) } ?: "") }
    // Articles merged into another one are hidden from the item choices.
    val arts = remember(st.version, hof.id) { st.db.articles(hof.id).filter { it.mergedInto == null } }
    // Back closes the draft without saving anything.
    BackHandler(onBack = onClose)
    Scaffold(topBar = { TopBar(st, "Belege", true) },
        bottomBar = { ReviewScreenActions(isNew, st, hof, b, onClose, totalS)() }) { pad ->
        LazyColumn(Modifier.padding(pad).padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Photo(Ocr.thumb(st.photoDir, b.value), 72.dp)
                    Column {
                        ETextButton({ openOriginal(context, st, b.value) }) { BelegeScreensLambda2(this) }
                        ETextButton({ showText.value = !showText.value }) { ShowTextButtonLabel(showText)(this) }
                    }
                }
            }
            if (showText.value) {
                item { Text(b.value.text, style = MaterialTheme.typography.bodySmall) }
            }
            item { TxtField("Händler", b.value.merchant) { b.value = b.value.copy(merchant = it) } }
            item {
                // The raw text is kept for display, while b stores whatever num parses from it.
                NumField("MwSt €", vatS.value, {
                    vatS.value = it
                    b.value = b.value.copy(vat = num(it))
                })
            }
            item { DateField(st, "Datum", b.value.date) { b.value = b.value.copy(date = it) } }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    NumField("Gesamt €", totalS.value, { totalS.value = it }, Modifier.weight(1f))
                    // A new item starts with an empty name and price 0.0.
                    ETextButton({ b.value = b.value.copy(items = b.value.items + ReceiptItem("", 0.0)) }) {
                        Text("+ Position")
                    }
                }
            }
            item { ReviewItem(st, b) }
            item { ReviewTotalItem(b, totalS) }
            // Items are keyed by their position in the list.
            itemsIndexed(b.value.items, { i, _ -> i }) { i, _ -> ItemsIndexedItemContent(b.value.items, st, arts, b, i) }
            // Extra space so the last item can scroll out from under the bottom bar.
            item { Spacer(Modifier.height(80.dp)) }
        }
    }
}

// ── Artikel & Einkaufsliste ──

@Composable
fun ArticlesScreen(st: AppState) {
    val hof = st.hof ?: return
    val today = LocalDate.now()
    // Status is computed against today and is cached per st.version and hof.
    val stat = remember(st.version, hof.id) { st.db.articleStatus(hof.id, today) }
    val edit = remember { mutableStateOf<ArtStatus?>(null) }
    // Only articles whose dueSoon is true appear on the shopping list above.
    val due = stat.filter { it.dueSoon() }
    ListScreen(st, "Artikel & Einkaufsliste", null) {
        item { Box(Modifier.padding(horizontal = 12.dp)) { BelegeScreensLambda11(this@item) } }
        if (due.isEmpty()) item { Box(Modifier.padding(horizontal = 12.dp)) { BelegeScreensLambda13(this@item) } }
        items(due) { s ->
            Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
                Text(s.art.name, fontWeight = FontWeight.Bold)
                Text(predText(s.pred), color = RED, style = MaterialTheme.typography.bodySmall)
            }
        }
        item { Column(Modifier.padding(horizontal = 12.dp)) { BelegeScreensLambda14(this@item) } }
        if (stat.isEmpty()) item { BelegeScreensLambda15(this) }
        items(stat) { s ->
            val p = s.purchases
            // mo holds this calendar month's purchases of the article, yr this calendar year's.
            val mo = p.filter { YearMonth.from(it.date) == YearMonth.from(today) }
            val yr = p.filter { it.date.year == today.year }
            // Prices are compared per kg only when every purchase has a positive weight. A single
            // purchase without weight switches the whole article to price per quantity.
            val perKg = p.isNotEmpty() && p.all { (it.kg ?: 0.0) > 0 }
            val unit: (Purchase) -> Double = { if (perKg) it.price / it.kg!! else it.price / it.qty }
            // The trend is the unit price of the last purchase minus that of the one before. For
            // example, 10 kg for 12.0 and then 10 kg for 15.0 gives 1.2 and 1.5, a trend of +0.3.
            // With fewer than two purchases it is null.
            val trend = if (p.size >= 2) unit(p.last()) - unit(p[p.size - 2]) else null
            Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
                .clickable(onClick = ArticleEditToggleAction(s, edit))) {
                ArticleStatusCard(s, mo, yr, p, perKg, unit, trend, st, today).invokeCard(this)
            }
        }
    }
    // The dialog is shown as long as edit holds an article status; closing it sets edit back to
    // null.
    edit.value?.let { ArticleEditDialog(st, it, stat, edit) }
}

@Composable
private fun ArticleEditDialog(st: AppState, s: ArtStatus, stat: List<ArtStatus>, edit: MutableState<ArtStatus?>) {
    // Edits go into a local copy keyed on the article id. They are written as an "art" record only
    // on confirm, which is disabled while the name is blank.
    val a = remember(s.art.id) { mutableStateOf(s.art) }
    val mergeMenu = remember { mutableStateOf(false) }
    EditDialog(s.art.name, { edit.value = null }, a.value.name.isNotBlank(),
        { st.saveRec("art", a.value.id, a.value.json()) }) {
        TxtField("Artikel", a.value.name) { a.value = a.value.copy(name = it) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Erinnern ${a.value.remindDays} Tage vorher", Modifier.weight(1f))
            // The reminder lead time never goes below 0 days.
            ETextButton({ a.value = a.value.copy(remindDays = maxOf(0, a.value.remindDays - 1)) }) { BelegeScreensLambda21(this) }
            ETextButton({ a.value = a.value.copy(remindDays = a.value.remindDays + 1) }) { BelegeScreensLambda22(this) }
        }
        Row {
            // Each tap appends today as an "empty" date; the undo button below removes only the
            // last one.
            ETextButton({ a.value = a.value.copy(empties = a.value.empties + LocalDate.now()) }) { BelegeScreensLambda16(this) }
            ETextButton({
                // The date picker opens on the current opened date, or today when there is none.
                pickDate(st.ctx, a.value.openedAt ?: LocalDate.now()) { d -> a.value = a.value.copy(openedAt = d) }
            }) { BelegeScreensLambda17(this) }
        }
        a.value.openedAt?.let { d ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("angebrochen am ${dstr(d)}", Modifier.weight(1f))
                ETextButton({ a.value = a.value.copy(openedAt = null) }) { BelegeScreensLambda18(this) }
            }
        }
        a.value.empties.lastOrNull()?.let { d ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("leer am ${dstr(d)}", Modifier.weight(1f))
                ETextButton({ a.value = a.value.copy(empties = a.value.empties.dropLast(1)) }) { BelegeScreensLambda19(this) }
            }
        }
        Box {
            ETextButton({ mergeMenu.value = true }) { BelegeScreensLambda20(this) }
            DropdownMenu(mergeMenu.value, { mergeMenu.value = false }) {
                ArticleMergeMenu(stat, a, st, mergeMenu, edit).invokeMenu(this)
            }
        }
    }
}

// ── Auswahlen ──

@Composable
fun StallPicker(st: AppState, sel: String, on: (String) -> Unit) {
    // An empty id means the whole farm. A selection matching no stall also shows "ganzer Hof".
    var open by remember { mutableStateOf(false) }
    Box {
        AssistChip(onClick = { open = true },
            label = { Text(st.stalls.firstOrNull { it.id == sel }?.name ?: "ganzer Hof") })
        DropdownMenu(open, { open = false }) {
            DropdownMenuItem(text = { BelegeScreensLambda24() }, onClick = { on(""); open = false })
            st.stalls.forEach { p ->
                DropdownMenuItem(text = { Text(p.name) }, onClick = { on(p.id); open = false })
            }
        }
    }
}

/** Unterkategorie für Zubehör: feste Liste, bereits benutzte eigene und „eigene …“. */
@Composable
fun SubPicker(st: AppState, sel: String, on: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    // null: no custom dialog; text: the dialog is open with this input.
    var custom by remember { mutableStateOf<String?>(null) }
    // The fixed subcategories come first, then every subcategory already used in this hof's costs.
    // Blanks are removed, and distinct keeps the first occurrence of each.
    val options = remember(st.version) {
        (ZUB_SUBS + (st.hof?.let { h -> st.db.costs(h.id).map { it.sub } } ?: emptyList()))
            .filter { it.isNotBlank() }.distinct()
    }
    Box {
        AssistChip(onClick = { open = true }, label = { Text(sel) })
        DropdownMenu(open, { open = false }) {
            options.forEach { s -> DropdownMenuItem(text = { Text(s) }, onClick = { on(s); open = false }) }
            // Setting custom to "" opens the dialog with an empty input.
            DropdownMenuItem(text = { Text("➕ eigene …") }, onClick = { custom = ""; open = false })
        }
    }
    custom?.let { c ->
        AlertDialog(
            onDismissRequest = { custom = null },
            confirmButton = {
                ETextButton({
                    // Blank input just closes the dialog; otherwise the trimmed text is passed on.
                    if (!c.isBlank()) on(c.trim())
                    custom = null
                }) { Text("OK") }
            },
            dismissButton = { ETextButton({ custom = null }) { Text("Abbrechen") } },
            title = { Text("Eigene Unterkategorie") },
            text = {
                ETextField(c, { custom = it }, Modifier.fillMaxWidth(),
                    placeholder = { Text("z. B. Staubbad") }, singleLine = true)
            },
        )
    }
}

/** Zeitraum der Belegliste: Monat oder Jahr, mit ◀ / ▶ blättern. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PeriodSwitch(year: Boolean, onYear: (Boolean) -> Unit, ref: LocalDate, onRef: (LocalDate) -> Unit) {
    Column(Modifier.padding(horizontal = 12.dp)) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // itemShape takes the button's index and the button count, which rounds the outer ends
            // of the two-button row.
            SegmentedButton(selected = !year, onClick = { onYear(false) },
                shape = SegmentedButtonDefaults.itemShape(0, 2)) { Text("Monat") }
            SegmentedButton(selected = year, onClick = { onYear(true) },
                shape = SegmentedButtonDefaults.itemShape(1, 2)) { Text("Jahr") }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Steps back one year or one month. LocalDate clamps the day, so day 31 becomes day 30
            // when moving into a 30-day month.
            ETextButton({ onRef(if (year) ref.minusYears(1) else ref.minusMonths(1)) }) { Text("◀") }
            Text(if (year) "${ref.year}" else "${monthName(ref.monthValue)} ${ref.year}", Modifier.weight(1f),
                textAlign = TextAlign.Center)
            ETextButton({ onRef(if (year) ref.plusYears(1) else ref.plusMonths(1)) }) { Text("▶") }
        }
    }
}
