/*
 * Defines the app's light brown-and-yellow Material 3 color scheme, the spacing values shared by
 * list screens, and small composable building blocks such as cards, section titles, menu rows,
 * empty states and rows of dialog buttons. EierApp is the root: it creates one AppState from the
 * application context and a coroutine scope bound to the composition, wraps everything in
 * EifrigTheme, paints a colored strip behind the status bar and gives the rest of the height to
 * App. The other composables read colors and typography from MaterialTheme, so they only get this
 * scheme when they are called inside EifrigTheme.
 */
package de.ixmelix.eier

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Eigelb – Markenfarbe (Splash, Akzente). */
val EggYellow = Color(0xFFF4C430)
/**
 * Used as the primary color, so SectionTitle text and other primary-colored elements come out
 * brown.
 */
private val EggBrown = Color(0xFF8D5524)

/** Abstände, die alle Listen-Screens teilen. */
object Dim {
    val screen = 16.dp
    // The vertical gap that SectionSpace inserts between sections.
    val gap = 12.dp
    val gapL = 24.dp
}

/** Rollen im Admin-Bereich. */
enum class AdminRole { NONE, ADMIN, OWNER }

/**
 * Only a light scheme exists, and EifrigTheme always passes it, so the system's dark mode has no
 * effect. Roles not set here, such as surfaceContainerLow, onSurfaceVariant and error, keep
 * lightColorScheme's defaults.
 */
private val LightColors = lightColorScheme(
    primary = EggBrown,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFE08A),
    onPrimaryContainer = Color(0xFF3B2A20),
    secondary = Color(0xFF7A5C00),
    secondaryContainer = EggYellow,
    onSecondaryContainer = Color(0xFF3B2A20),
    background = Color(0xFFFFFBF2),
    surface = Color(0xFFFFFBF2),
)

@Composable
fun EifrigTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}

/** Einstieg aus MainActivity: ein AppState für die ganze Sitzung, Theme, Statusleisten-Streifen, App. */
@Composable
fun EierApp() {
    // The scope lives as long as EierApp stays in the composition. AppState receives it, so work
    // launched through it is cancelled when EierApp leaves.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // application context, so the remembered state does not hold the activity
    val st = remember { AppState(context.applicationContext, scope) }
    EifrigTheme {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column {
                // The strip's height follows the status bar inset and fills that area with
                // icon_bg. With a zero inset it collapses to nothing.
                Spacer(
                    Modifier.fillMaxWidth().background(colorResource(R.color.icon_bg))
                        .windowInsetsTopHeight(WindowInsets.statusBars)
                )
                // weight(1f) gives App all the remaining height. consumeWindowInsets marks the
                // status bar inset as handled, so inset-aware modifiers inside App do not pad for
                // it a second time.
                Box(Modifier.weight(1f).consumeWindowInsets(WindowInsets.statusBars)) {
                    App(st)
                }
            }
        }
    }
}

@Composable
fun Logo(size: Dp, modifier: Modifier = Modifier) {
    // "Eifrig" is the accessibility description. The size is applied on top of the caller's
    // modifier.
    Image(painterResource(R.drawable.logo), "Eifrig", modifier.size(size))
}

@Composable
fun ECard(
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Cards always fill the width. highlighted switches the container from surfaceContainerLow to
    // the light yellow primaryContainer.
    Card(
        modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (highlighted) MaterialTheme.colorScheme.primaryContainer
            else MaterialTheme.colorScheme.surfaceContainerLow
        ),
    ) {
        // Content runs in a Column with 16.dp inner padding and 8.dp between children, so callers
        // only supply the rows.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    // The 8.dp top padding separates a title from the content above it.
    Text(
        text, modifier.padding(top = 8.dp),
        style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary,
    )
}

@Composable
fun SectionSpace() {
    Spacer(Modifier.height(Dim.gap))
}

/** Menüzeile: Emoji, Titel, optional Untertitel, Pfeil. */
@Composable
fun NavRow(emoji: String, title: String, subtitle: String?, onClick: () -> Unit) {
    // The whole row is the click target. Because clickable comes before padding, the 10.dp
    // vertical padding is inside the touch area.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.width(14.dp))
        // weight(1f) pushes the trailing arrow to the right edge and lets long titles wrap instead
        // of squeezing it out.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold)
            // A null subtitle leaves a single-line row with the title only.
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        themeArrow()
    }
}

@Composable
fun EmptyState(emoji: String, title: String, hint: String) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 32.dp, horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(emoji, style = MaterialTheme.typography.displaySmall)
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // An empty hint is skipped, so spacedBy adds no extra 6.dp gap under the title.
        if (hint.isNotEmpty()) {
            Text(hint, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Mehrere Dialog-Knöpfe nebeneinander (dismissButton eines AlertDialog). */
@Composable
fun EDismissActions(content: @Composable RowScope.() -> Unit) {
    // The 4.dp spacing lets several buttons share AlertDialog's single dismissButton slot.
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp), content = content)
}
