package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * TopBar never shows a back arrow on these screens, even when navigable is true.
 */
private val TOP = setOf(Screen.Home, Screen.Birds, Screen.Report, Screen.More)

@Composable
fun SumRow(
    label: String, total: Int, colors: Map<String, Int>,
    level: Int, open: Boolean?, onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = (level * 16).dp),
        colors = CardDefaults.cardColors(
            containerColor = if (level == 2) MaterialTheme.colorScheme.surfaceContainerLowest
            else MaterialTheme.colorScheme.surfaceContainerLow),
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted column takes the spare width, pushing the total to the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    buildString {
                        // A null open draws no arrow at all, for rows that cannot expand; true
                        // shows the open arrow and false the closed one.
                        if (open != null) append(if (open) "▾ " else "▸ ")
                        append(label)
                    },
                    fontWeight = if (level < 2) FontWeight.Bold else FontWeight.Normal,
                )
                // An empty color map leaves out the second line entirely.
                if (colors.isNotEmpty()) {
                    Text(
                        colorText(colors),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                }
            }
            Text("$total 🥚", style = MaterialTheme.typography.titleMedium)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    st: AppState, title: String? = null, navigable: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // back navigation only outside the top-level screens
    val showBack = navigable && st.screen !in TOP
    TopAppBar(
        title = {
            if (title != null) Text(title, maxLines = 1) else PlacePicker(st)
        },
        navigationIcon = {
            if (showBack) {
                IconButton(onClick = { st.back() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background),
    )
}
