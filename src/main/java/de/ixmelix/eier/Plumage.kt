/*
 * Keeps a fixed table of plumage presets and draws them in Compose. HenAvatar paints a hen whose
 * shapes are fractions of the canvas size, and Swatch paints a small colour dot. PlumagePicker
 * offers chips for the presets, for caller-supplied names and for free text, and reports the
 * chosen name through onChange, with "" meaning nothing is chosen. plumageFor turns a name into a
 * preset, or into a fallback Plumage with default colours when the name is unknown.
 */
package de.ixmelix.eier

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * main and accent are ARGB values passed to Color(Long). pattern 1 gives the neck and head the
 * accent colour, 2 adds five stripes, 3 adds five spots, and any other value stays plain.
 */
data class Plumage(val name: String, val main: Long, val accent: Long, val pattern: Int)

// ---- Gefieder-Farbschläge ---------------------------------------------
val PLUMAGES = listOf(
    Plumage("schwarz",            0xFF1E1E22, 0xFF2E4A3A, 0),
    Plumage("weiß",               0xFFF4F2EC, 0xFFDAD6CC, 0),
    Plumage("rebhuhnfarbig",      0xFF9A6A3A, 0xFF2A2018, 1),
    Plumage("goldhalsig",         0xFF2A2420, 0xFFD9A441, 1),
    Plumage("silberhalsig",       0xFF2A2A2E, 0xFFE6E6E6, 1),
    Plumage("gesperbert",         0xFF7A7A80, 0xFFE8E8E8, 2),
    Plumage("columbia", 0xFFF2EFE6, 0xFF1E1E22, 1),
    Plumage("blau",               0xFF6E7F93, 0xFF4A586A, 0),
    Plumage("blau-gesäumt",       0xFF8A9AAE, 0xFF3E4A5C, 2),
    Plumage("gelb/buff",          0xFFE3B65C, 0xFFC9963A, 0),
    Plumage("rot/braun",          0xFF9C4A24, 0xFF6E2E14, 0),
    Plumage("wildfarbig",         0xFFA0703C, 0xFF3A2A1C, 2),
    Plumage("porzellanfarbig",    0xFFC98A4A, 0xFFFFFFFF, 3),
    Plumage("schwarz-weiß gescheckt", 0xFF1E1E22, 0xFFFFFFFF, 3),
    Plumage("lavender",           0xFFB6B4BE, 0xFF9C9AA6, 0),
    Plumage("braun-rot",          0xFF7A3A22, 0xFFB8642E, 1),
    Plumage("sonstige", 0xFFB0A898, 0xFF8A8270, 0),
)

/**
 * All coordinates scale with the canvas. For example, at w = 100 px the body oval spans x 22 to
 * 78, which is exactly where the beak starts. Later draw calls paint over earlier ones.
 */
@Composable
fun HenAvatar(plumage: Plumage?, size: Dp, modifier: Modifier = Modifier) {
    /**
     * Theme colours are read here because the Canvas draw lambda is a DrawScope, not a composable
     * scope.
     */
    val surface = MaterialTheme.colorScheme.surfaceVariant
    val outline = MaterialTheme.colorScheme.outline
    Canvas(
        modifier
            .size(size)
            .clip(RoundedCornerShape(10))
            .background(surface)
    ) {
        // this.size is the DrawScope size in pixels, not the Dp parameter it shadows.
        val w = this.size.width; val h = this.size.height
        // A null plumage draws only a faint circle with radius 0.28w at the centre, then stops.
        if (plumage == null) {
            // Neutraler Kreis, wenn kein Farbschlag bekannt ist.
            drawCircle(outline.copy(alpha = 0.35f), 0.28f * w, Offset(w / 2, h / 2)); return@Canvas
        }
        val main = Color(plumage.main); val acc = Color(plumage.accent)
        // Tail, body and the non-accent neck all use the main colour.
        val dark = main
        // Schwanz
        drawPath(Path().apply { moveTo(0.30f * w, 0.55f * h); lineTo(0.12f * w, 0.22f * h); lineTo(0.24f * w, 0.30f * h); lineTo(0.40f * w, 0.48f * h); close() }, dark)
        // Körper
        drawOval(dark, Offset(0.22f * w, 0.42f * h), Size(0.56f * w, 0.36f * h))
        // Gefiedermuster
        when (plumage.pattern) {
            // Draws five slanted strokes, each one 0.09w further right. For i = 4 the stroke runs
            // from (0.66w, 0.46h) down to (0.62w, 0.74h).
            2 -> { // Streifen
                for (i in 0 until 5) {
                    val x = (0.30f + i * 0.09f) * w
                    drawLine(acc, Offset(x, 0.46f * h), Offset((0.26f + i * 0.09f) * w, 0.74f * h), strokeWidth = 0.025f * w)
                }
            }
            // Draws five fixed accent dots, each with radius 0.035w, placed inside the body oval.
            3 -> { // Flecken
                listOf(0.35f to 0.52f, 0.50f to 0.60f, 0.62f to 0.50f, 0.42f to 0.67f, 0.58f to 0.70f).forEach { (x, y) ->
                    drawCircle(acc, 0.035f * w, Offset(x * w, y * h))
                }
            }
            else -> {}
        }
        // Hals
        val breast = if (plumage.pattern == 1) acc else dark
        // The neck and head take the accent colour only for pattern 1; every other pattern uses
        // the main colour. They are drawn after the body so they overlap it.
        drawOval(breast, Offset(0.58f * w, 0.30f * h), Size(0.16f * w, 0.24f * h))
        // Kopf
        drawCircle(breast, 0.11f * w, Offset(0.68f * w, 0.30f * h))
        // Kamm
        drawCircle(Color(0xFFD32F2F), 0.05f * w, Offset(0.66f * w, 0.18f * h))
        // This second comb lobe sits slightly right of and below the first.
        drawCircle(Color(0xFFD32F2F), 0.04f * w, Offset(0.73f * w, 0.19f * h))
        // Schnabel
        drawPath(Path().apply { moveTo(0.78f * w, 0.29f * h); lineTo(0.87f * w, 0.32f * h); lineTo(0.78f * w, 0.35f * h); close() }, Color(0xFFF2A93B))
        // Auge
        drawCircle(Color.Black, 0.018f * w, Offset(0.71f * w, 0.28f * h))
        // Beine
        drawLine(Color(0xFFF2A93B), Offset(0.45f * w, 0.77f * h), Offset(0.44f * w, 0.88f * h), strokeWidth = 0.02f * w)
        // The legs start at 0.77h, just above the body's lower edge at 0.78h, so no gap shows
        // between leg and body.
        drawLine(Color(0xFFF2A93B), Offset(0.56f * w, 0.77f * h), Offset(0.57f * w, 0.88f * h), strokeWidth = 0.02f * w)
    }
}

@Composable
fun PlumagePicker(
    value: String,
    list: List<String> = emptyList(),
    onRemove: (String) -> Unit = {},
    onChange: (String) -> Unit,
) {
    // Freitext besitzt den Wert, wenn er weder einem Preset-Namen noch einem
    // gelisteten Namen entspricht.
    val initialFree = value.isNotBlank()
            && PLUMAGES.none { it.name.equals(value, ignoreCase = true) }
            && list.none { normName(it) == normName(value) }
    // remember has no key, so free and freeOwned are set once from the first value and do not
    // follow later changes of value.
    var free by remember { mutableStateOf(initialFree) }
    // While freeOwned is false, the text field shows "" instead of a preset name. Typing sets it
    // to true.
    var freeOwned by remember { mutableStateOf(initialFree) }
    // The section label is emitted outside the LazyRow, directly in the caller's layout.
    Text("Farbschlag (Gefieder)")
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A preset chip shows as selected only outside free mode and on a case-insensitive name
        // match. Tapping the chip that is already chosen sends "".
        items(PLUMAGES) { p ->
            FilterChip(selected = !free && value.equals(p.name, ignoreCase = true),
                       onClick = { free = false; onChange(if (value.equals(p.name, ignoreCase = true)) "" else p.name) },
                       label = { Text(p.name) },
                       leadingIcon = { Swatch(p) })
        }
        // List chips compare names through normName. Entries must not be blank, because plumageFor
        // returns null for blank names and the !! would then throw. The close icon calls onRemove
        // with the name.
        items(list) { n ->
            FilterChip(selected = !free && normName(value) == normName(n),
                onClick = { free = false; onChange(if (normName(value) == normName(n)) "" else n) },
                label = { Text(n) },
                leadingIcon = { Swatch(plumageFor(n)!!) },
                trailingIcon = {
                    Icon(Icons.Filled.Close, "„$n“ entfernen",
                        Modifier
                            .size(18.dp)
                            .clickable { onRemove(n) })
                })
        }
        // Suppose value is "weizenfarbig" at the start. Tapping here turns free off and sends "".
        // Now suppose value is "schwarz": tapping opens an empty field, and "schwarz" stays the
        // value until the user types.
        item {
            FilterChip(selected = free,
                       onClick = { free = !free; freeOwned = initialFree; if (!free && initialFree) onChange("") },
                       label = { Text("Andere …") })
        }
    }
    // The text field exists only in free mode. Its edits go straight to onChange.
    if (free) ETextField(if (freeOwned) value else "", { freeOwned = true; onChange(it) }, Modifier.fillMaxWidth(),
        label = { Text("z. B. „rebhuhnfarbig“, „weizenfarbig“ …") },
        singleLine = true)
}

@Composable
fun Swatch(p: Plumage) {
    // The swatch is a 16 dp circle in the main colour with an outline border.
    Box(
        Modifier
            .size(16.dp)
            .clip(CircleShape)
            .background(Color(p.main))
            .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Any non-zero pattern adds a centred 7 dp dot in the accent colour.
        if (p.pattern != 0) Box(
            Modifier
                .size(7.dp)
                .clip(CircleShape)
                .background(Color(p.accent))
        )
    }
}


/** Tondaten eines Farbschlags aus dem Namen (Standard-Ton bei unbekanntem Namen). */
fun plumageFor(name: String): Plumage? = name.takeIf { it.isNotBlank() }?.let { n ->
    PLUMAGES.firstOrNull { it.name.equals(n.trim(), ignoreCase = true) } ?: Plumage(n, 0xFFB0A898, 0xFF8A8270, 0)
}
