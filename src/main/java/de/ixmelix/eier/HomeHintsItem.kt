package de.ixmelix.eier

import androidx.compose.runtime.Composable

/**
 * Die Hinweis-Karten als Listeneintrag des Home-Screens.
 */
@Composable
internal fun AppState.HomeHintsItem() {
    // HomeHints takes the AppState as a parameter, so the receiver is passed explicitly.
    HomeHints(this)
}
