package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.C3_2
import N.u3_2.b as Text

/**
 * Button labels take a y.l0_2 receiver to fit that content slot, unlike eggIcon and
 * newVersionTitle.
 */
internal val loadingButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Lädt …")
}

internal val openSettingsButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Einstellungen öffnen")
}

internal val installButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Installieren")
}

internal val laterButtonLabel: @Composable y.l0_2.() -> Unit = {
    Text(text = "Später")
}

/**
 * The escape is a UTF-16 surrogate pair for one character, drawn with style e.
 */
internal val eggIcon: @Composable () -> Unit = {
    Text(text = "\uD83E\uDD5A", style = C3_2.a.current.e)
}

internal val newVersionTitle: @Composable () -> Unit = {
    Text(text = "Neue Version verfügbar")
}
