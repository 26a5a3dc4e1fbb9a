/*
 * Shared helpers for the screens. Thin wrappers give Material 3 buttons, text fields, a dropdown,
 * a date picker and a stepper one common call shape. Photo thumbnails are decoded from files at
 * reduced size, colors are looked up by swatch name, and dates and months get German text. There
 * is also coordinate rounding, file copying and sharing through a FileProvider. Photo loads
 * through loadBitmap at twice its pixel size and remembers the bitmap per path, modification time
 * and size, so an overwritten file is decoded again. uriFor and share depend on a FileProvider
 * registered under the package name plus ".files".
 */
package de.ixmelix.eier

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/* ───────────── Knöpfe ───────────── */

@Composable
fun EButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Positional arguments map to Button's onClick, modifier and enabled.
    Button(onClick, modifier, enabled, content = content)
}

/** Knopf mit Beschriftung und Symbol; der nachgestellte Block ist der Klick. */
@Composable
fun EButton(
    text: String,
    icon: ImageVector?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Without an icon only the text shows. Otherwise an 18.dp icon with no description comes
    // first, since the text already labels the button, followed by an 8.dp gap.
    Button(onClick, modifier, enabled) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
}

@Composable
fun ETextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    text: (@Composable () -> Unit)? = null,
    content: @Composable RowScope.() -> Unit = {},
) {
    // The optional text slot is drawn before content. Both default to nothing, so callers pass
    // either one.
    TextButton(onClick, modifier, enabled, colors = colors) {
        text?.invoke()
        content()
    }
}

@Composable
fun EOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(onClick, modifier, enabled, content = content)
}

@Composable
fun ETonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    FilledTonalButton(onClick, modifier, enabled, content = content)
}

@Composable
fun EIconButton(emoji: String, label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Emoji and label share a single Text inside an outlined button.
    OutlinedButton(onClick, modifier) { Text("$emoji $label") }
}

@Composable
fun EChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The selected state is fully controlled by the caller; the chip keeps none of its own.
    FilterChip(selected, onClick, label = { Text(text) }, modifier = modifier)
}

/* ───────────── Eingabefelder ───────────── */

@Composable
fun ETextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
) {
    // maxLines defaults to 1 when singleLine is passed as true and is otherwise unlimited.
    OutlinedTextField(
        value, onValueChange, modifier, enabled = enabled, readOnly = readOnly, label = label,
        placeholder = placeholder, leadingIcon = leadingIcon, trailingIcon = trailingIcon,
        supportingText = supportingText, isError = isError, visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine,
        maxLines = maxLines, minLines = minLines,
    )
}

/** Kurzform: Beschriftung zuerst, volle Breite. */
@Composable
fun ETextField(label: String, value: String, onChange: (String) -> Unit, modifier: Modifier = Modifier.fillMaxWidth()) {
    // Label comes first and the default modifier fills the width. Passing a modifier replaces that
    // default, so width must then be set by the caller.
    ETextField(value, onChange, modifier, label = { Text(label) })
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ESelectField(label: String, value: String, options: List<String>, modifier: Modifier = Modifier, onSelected: (String) -> Unit) {
    // Open or closed is local state, remembered separately for each call site.
    var open by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(open, { open = it }, modifier) {
        // Read-only with an empty onValueChange, the field only displays value. The
        // PrimaryNotEditable anchor makes a tap open the menu.
        OutlinedTextField(
            value, {}, Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
            readOnly = true, label = { Text(label) }, singleLine = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(open) },
        )
        ExposedDropdownMenu(open, { open = false }) {
            // Choosing an option closes the menu. The shown text changes only when the caller
            // passes the new value back in.
            options.forEach { o -> DropdownMenuItem(text = { Text(o) }, onClick = { onSelected(o); open = false }) }
        }
    }
}

/** Datum eines Zeitpunkts; die Uhrzeit bleibt beim Ändern erhalten. */
@Composable
fun EDateField(label: String, value: LocalDateTime, modifier: Modifier = Modifier, onChange: (LocalDateTime) -> Unit) {
    val ctx = LocalContext.current
    // Only the date is replaced: picking another day for a value at 07:30 gives that day at 07:30.
    OutlinedButton({ pickDate(ctx, value.toLocalDate()) { onChange(it.atTime(value.toLocalTime())) } },
        modifier.fillMaxWidth()) {
        Text("$label: ${value.toLocalDate().format(DFMT)}")
    }
}

/** Zähler mit − / +; nie unter 0. */
@Composable
fun Stepper(label: String, value: Int, onChange: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        // Floored at 0, so pressing minus at 0 reports 0 again. Plus has no upper bound.
        IconButton({ onChange(maxOf(0, value - 1)) }) { Icon(Icons.Filled.Remove, "weniger") }
        Text("$value", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        IconButton({ onChange(value + 1) }) { Icon(Icons.Filled.Add, "mehr") }
    }
}

/** Android-Datumsauswahl. */
fun pickDate(ctx: Context, date: LocalDate, onPicked: (LocalDate) -> Unit) {
    // DatePickerDialog counts months from 0 and LocalDate from 1. March goes in as 2 and comes
    // back as 2, which becomes month 3 again.
    DatePickerDialog(ctx, { _, y, m, d -> onPicked(LocalDate.of(y, m + 1, d)) },
        date.year, date.monthValue - 1, date.dayOfMonth).show()
}

/* ───────────── Fotos und Farben ───────────── */

@Composable
fun Photo(file: File?, sizeDp: Dp = 64.dp, modifier: Modifier = Modifier) {
    // Converts the size to pixels with the screen density, at least 1. For example, 64.dp at
    // density 2.625 is 168 px, and loadBitmap then gets up to 336 px.
    val px = with(LocalDensity.current) { sizeDp.roundToPx() }.coerceAtLeast(1)
    // A null file gives a null bitmap. The key covers path, modification time and pixel size, so
    // any change decodes again.
    val bmp = remember(file?.path, file?.lastModified(), px) { file?.let { loadBitmap(it, px * 2) } }
    val m = modifier.size(sizeDp).clip(RoundedCornerShape(8.dp))
    if (bmp != null) {
        Image(bmp.asImageBitmap(), null, m, contentScale = ContentScale.Crop)
    } else {
        // The camera placeholder shows when there is no file or it cannot be decoded.
        Box(m.background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) { Text("📷") }
    }
}

@Composable
fun Photo(file: File?, size: Int) = Photo(file, size.dp)

/** Foto aus dem Fotoordner (nur Dateiname) oder Platzhalter. */
@Composable
fun PhotoThumb(photo: String?, size: Int) {
    val ctx = LocalContext.current
    // photo holds only a file name, resolved inside Backup.photoDir. Null gives the placeholder.
    Photo(photo?.let { File(Backup.photoDir(ctx), it) }, size.dp)
}

/**
 * Maps egg shell color names to ARGB values used for the swatch chips.
 */
private val EGG_SWATCH = mapOf(
    "Weiß" to 0xFFF7F4EC, "Creme/Hellbraun" to 0xFFEBD2AE, "Braun" to 0xFFB07A4A,
    "Dunkelbraun/Schoko" to 0xFF6B3E22, "Grün/Olive" to 0xFF8E9A5B, "Blau/Türkis" to 0xFF9CC9C4,
)

/**
 * Looks first in the egg swatches, then at plumageFor's main color, and otherwise falls back to
 * transparent, so an unknown name draws only the chip's border.
 */
fun swatchColor(name: String): Color =
    EGG_SWATCH[name]?.let { Color(it) } ?: plumageFor(name)?.let { Color(it.main) } ?: Color.Transparent

@Composable
fun ColorChip(name: String, large: Boolean = false) {
    // A 28.dp or 16.dp circle with a 1.dp outline border.
    Box(
        Modifier.size(if (large) 28.dp else 16.dp).clip(CircleShape).background(swatchColor(name))
            .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
    )
}

/* ───────────── Text ───────────── */

val DFMT: DateTimeFormatter = DateTimeFormatter.ofPattern("EE, dd.MM.yyyy", Locale.GERMAN)

private val MONTHS = listOf("Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August",
    "September", "Oktober", "November", "Dezember")

/**
 * month must be 1 to 12: 1 gives "Januar", and 0 or 13 throws IndexOutOfBoundsException.
 */
fun monthName(month: Int): String = MONTHS[month - 1]

/** "3 Braun · 1 Weiß" – Farben mit Anzahl über 0. */
fun colorText(colors: Map<String, Int>): String =
    colors.entries.filter { it.value > 0 }.joinToString(" · ") { "${it.value} ${it.key}" }

/**
 * Char.isDigit also accepts non-ASCII Unicode digits, not just 0 to 9.
 */
fun digitsOnly(s: String): String = s.filter { it.isDigit() }

/** Koordinate, die das Gerät verlässt: auf [decimals] Stellen gerundet. */
fun outbound(v: Double, decimals: Int): Double = BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toDouble()

/**
 * JvmName keeps this extension from clashing with the top-level outbound, which has the same JVM
 * signature. BigDecimal(v) rounds the exact binary value: 52.51234 gives 52.51, but 1.005, stored
 * slightly below itself, gives 1.0.
 */
@JvmName("outboundExt")
fun Double.outbound(decimals: Int = 2): Double = outbound(this, decimals)

/* ───────────── Dateien ───────────── */

/** Bild laden, längste Kante höchstens [maxPx]; null wenn nicht lesbar. */
fun loadBitmap(f: File, maxPx: Int): Bitmap? {
    // The first pass reads only the dimensions. A missing or non-image file leaves them
    // non-positive, and the function returns null.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(f.path, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
    var sample = 1
    // The sample size doubles while the long edge divided by twice the sample is still at least
    // maxPx. For 4000 px and maxPx 336, that gives 2, 4, then 8, and stops because 4000/16 is 250.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxPx) sample *= 2
    // The decoder can still fail here, which also yields null.
    val b = BitmapFactory.decodeFile(f.path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
    val long = maxOf(b.width, b.height)
    if (long <= maxPx) return b
    // Continuing the example: a 500×375 decode is scaled by 336/500 to 336×252.
    val scale = maxPx.toFloat() / long
    // maxOf(1, …) keeps very thin images from getting a zero-pixel side.
    return Bitmap.createScaledBitmap(b, maxOf(1, (b.width * scale).toInt()), maxOf(1, (b.height * scale).toInt()), true)
}

fun copyUriTo(ctx: Context, uri: Uri, dest: File) {
    // Parent folders are created first. An existing dest is overwritten.
    dest.parentFile?.mkdirs()
    // A null stream becomes an IllegalStateException carrying the German message. Both streams are
    // closed by use, also on failure.
    val input = ctx.contentResolver.openInputStream(uri) ?: error("Datei nicht lesbar")
    input.use { i -> dest.outputStream().use { o -> i.copyTo(o) } }
}

/** content://-Uri über den FileProvider der App. */
fun uriFor(ctx: Context, f: File): Uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".files", f)

/**
 * JvmName avoids a JVM signature clash with the top-level uriFor(Context, File).
 */
@JvmName("uriForExt")
fun Context.uriFor(f: File): Uri = uriFor(this, f)

/** Datei über die System-Teilen-Auswahl weitergeben. */
fun share(ctx: Context, file: File, mime: String, title: String): Boolean =
    launchShare(ctx, Intent(Intent.ACTION_SEND).setType(mime)
        .putExtra(Intent.EXTRA_STREAM, uriFor(ctx, file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), title)
