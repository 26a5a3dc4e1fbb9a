package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Button labels take a RowScope receiver to fit that content slot, unlike eggIcon and
 * newVersionTitle.
 */
internal val loadingButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Lädt …")
}

internal val openSettingsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Einstellungen öffnen")
}

internal val installButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Installieren")
}

internal val laterButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Später")
}

/**
 * The escape is a UTF-16 surrogate pair for one character, drawn with headlineMedium.
 */
internal val eggIcon: @Composable () -> Unit = {
    Text(text = "\uD83E\uDD5A", style = MaterialTheme.typography.headlineMedium)
}

internal val newVersionTitle: @Composable () -> Unit = {
    Text(text = "Neue Version verfügbar")
}
