/*
 * Assigns the eggs found on an entry's photo to individual hens and stores those assignments.
 * EggAssignSection runs the egg detector in an effect off the main thread and fills the shared
 * EggAssignState with eggs, hens and one classifier guess per egg. It also restores earlier
 * confirmed picks, then sets ready. The UI writes manual picks into s.choice. saveEggAssigns reads
 * the same state and does nothing until ready is set, so it must run after the analysis has
 * finished.
 */
package de.ixmelix.eier

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.io.File
import java.time.LocalDate
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Eier auf dem Foto einzelnen Hennen zuordnen: die erkannten Eier sind markiert, je Ei gibt es
 * einen Vorschlag aus den Hennenprofilen (EggId.classify); ein Ei wählt man per Tipp aufs Foto oder
 * über seine Nummer, dann den Vorschlag, eine Henne oder „unbekannt / kein Ei“.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EggAssignSection(st: AppState, photo: String, uuid: String, stall: String, s: EggAssignState) {
    val hof = st.hof ?: return
    // Decoded at the analysis size, once per photo, so the detector and the drawing work on the
    // same picture.
    val bmp = remember(photo) { loadBitmap(File(st.photoDir, photo), EggCounter.ANALYSIS_SIDE) }
    var pick by remember(photo) { mutableStateOf<Int?>(null) }
    // Reruns when the photo or stall changes. ready drops first, which blocks saving while the old
    // results are being replaced.
    LaunchedEffect(photo, stall) {
        s.ready = false
        val hens = st.db.henProfiles(hof.id, stall)
        // A missing bitmap or a failing analysis gives no eggs and zero unsure ones instead of an
        // error.
        val a = withContext(Dispatchers.Default) {
            bmp?.let { runCatching { EggCounter.analyze(st.ctx, it) }.getOrNull() }
        }
        s.eggs = a?.eggs ?: emptyList()
        s.unsure = a?.unsure ?: 0
        // The detector version is stored with every record, so assignments can be told apart by
        // detector.
        s.det = EggCounter.DET_VERSION
        s.hens = hens
        // One guess per egg, in the same index order as s.eggs.
        s.guesses = s.eggs.map { EggId.classify(it.feat, hens) }
        // Earlier confirmed picks of this entry come back as manual choices.
        if (s.choice.isEmpty()) st.db.eggAssigns(hof.id).filter { it.entry == uuid && it.ok }
            .forEach { s.choice[it.idx] = it.bird }
        // Choices are restored only when none exist yet, so picks made before a rerun are kept.
        s.ready = true
    }
    Text("📷 Foto-Eintrag", fontWeight = FontWeight.SemiBold)
    if (bmp == null) { Text("Foto nicht gefunden.", color = RED); return }
    val primary = MaterialTheme.colorScheme.primary
    Box(Modifier.fillMaxWidth().aspectRatio(bmp.width / bmp.height.toFloat())) {
        Image(bmp.asImageBitmap(), null, Modifier.matchParentSize())
        // Egg centres and radii are fractions of the image, scaled by the canvas size. For
        // example, cx 0.5 on a 400 px wide canvas is x 200. Keyed on s.eggs so the tap handler
        // sees the current list.
        Canvas(Modifier.matchParentSize().pointerInput(s.eggs) {
            // A tap picks the egg whose centre is nearest.
            detectTapGestures { o ->
                pick = s.eggs.indices.minByOrNull { i ->
                    val dx = s.eggs[i].cx * size.width - o.x; val dy = s.eggs[i].cy * size.height - o.y
                    // Squared distance is enough for choosing the minimum. With no eggs the pick
                    // becomes null.
                    dx * dx + dy * dy
                }
            }
        }) {
            // Each oval's box starts at centre minus radius and spans twice the radius. The picked
            // egg is drawn thicker in the primary colour.
            s.eggs.forEachIndexed { i, e ->
                drawOval(
                    if (i == pick) primary else Color.White,
                    Offset((e.cx - e.rx) * size.width, (e.cy - e.ry) * size.height),
                    Size(2 * e.rx * size.width, 2 * e.ry * size.height),
                    style = Stroke(if (i == pick) 6f else 3f),
                )
            }
        }
    }
    // Nothing below the photo is shown until the analysis has filled the state.
    if (!s.ready) { Text("Eier auf dem Foto werden gesucht …"); return }
    Text("${s.eggs.size} Eier erkannt" + if (s.unsure > 0) " · ${s.unsure} unsicher" else "",
        style = MaterialTheme.typography.bodySmall)
    if (s.eggs.isEmpty()) return
    // Without hen profiles there is nothing to assign to, so the chips are not shown.
    if (s.hens.isEmpty()) {
        Text("Zum Zuordnen zuerst aktive Hennen mit Eifarbe in der Hühner-Kartei anlegen.",
            style = MaterialTheme.typography.bodySmall)
        return
    }
    val names = s.hens.associate { it.id to it.name }
    // A null bird shows "?", an empty string shows "unbekannt", and a hen id shows its name, or
    // "?" when the id is not among the current hens.
    fun label(i: Int) = when (val b = s.birdFor(i)) { null -> "?"; "" -> "unbekannt"; else -> names[b] ?: "?" }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        s.eggs.indices.forEach { i -> EChip("${i + 1}: ${label(i)}", pick == i, { pick = i }) }
    }
    val i = pick ?: return
    val g = s.guesses.getOrNull(i)
    ECard(Modifier.padding(top = 4.dp)) {
        Text("Ei ${i + 1} · ${EggCounter.colorName(s.eggs[i].feat)}", fontWeight = FontWeight.Bold)
        // The confidence is shown as a whole percent, for example 0.834 gives "83 %".
        Text(g?.henId?.let { "Vorschlag: ${names[it]} (${(g.conf * 100).roundToInt()} %)" }
            ?: "Kein sicherer Vorschlag", style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Hens in the order of the classifier's ranking.
            val ranked = g?.ranking?.map { it.first } ?: emptyList()
            // Hens missing from the ranking get index ranked.size and go last. sortedBy is stable,
            // so they keep their profile order.
            s.hens.sortedBy { h -> ranked.indexOf(h.id).let { if (it < 0) ranked.size else it } }.forEach { h ->
                EChip(h.name, s.choice[i] == h.id, { s.choice[i] = h.id; pick = null })
            }
        }
        EDismissActions {
            // Removing the manual choice hands the egg back to the classifier's suggestion. This
            // is only enabled when there is a suggested hen.
            ETextButton({ s.choice.remove(i); pick = null }, enabled = g?.henId != null) { Text("Vorschlag übernehmen") }
            // An empty string records an explicit "unknown / not an egg".
            ETextButton({ s.choice[i] = ""; pick = null }) { Text("unbekannt / kein Ei") }
        }
    }
}

/**
 * Speichert je erkanntem Ei die Henne (Wahl oder Vorschlag) mit seinen Merkmalen als Datensatz
 * „eggid“; bestätigte Zuordnungen mit Henne lernen deren Profil.
 */
fun saveEggAssigns(st: AppState, s: EggAssignState, uuid: String, date: LocalDate) {
    val hof = st.hof?.id ?: return
    // Before the analysis finishes the state may still hold old or empty results, so nothing is
    // written.
    if (!s.ready) return
    s.eggs.forEachIndexed { i, e ->
        val bird = s.birdFor(i)
        // A manual choice counts as confidence 1.0. Otherwise the guess's confidence is used, or
        // 0.0 without a guess.
        val conf = if (i in s.choice) 1.0 else s.guesses.getOrNull(i)?.conf ?: 0.0
        // The id is the entry uuid plus "_" plus the egg index, so saving again reuses the same
        // ids. A null bird is stored as "" with ok false.
        val a = EggAssign("${uuid}_$i", date, uuid, i, bird ?: "", e.feat, conf, bird != null, s.det)
        st.db.putRec(Rec(a.id, hof, "eggid", a.json().toString()))
    }
}
