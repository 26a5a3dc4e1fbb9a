/*
 * Draws the bottom navigation items from a fixed table of screen, label and icon, and highlights
 * the item whose screen equals the tab passed in. A click only writes its target into
 * state.screen. The caller supplies tab, so the highlight follows that value rather than reading
 * state.screen here.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Egg
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Unterer Navigations-Balken: vier Haupt-Tabs mit Icon und Beschriftung;
 *  ein Klick schaltet state.screen auf den jeweiligen Tab. */
@Composable
internal fun RowScope.NavBarContent(
    tab: Screen,
    state: AppState
) {
    // The list order is the left-to-right order of the bar, so adding a fifth Triple adds a fifth
    // item.
    val mainItems = listOf(
        Triple(
            Screen.Home,
            "Heute",
            Icons.Filled.Egg
        ),
        Triple(
            Screen.Birds,
            "Hühner",
            Icons.Filled.Pets
        ),
        Triple(
            Screen.Report,
            "Auswertung",
            Icons.Filled.BarChart
        ),
        Triple(
            Screen.More,
            "Mehr",
            Icons.Filled.Menu
        )
    )
    // If tab is a Screen not in this list, no item is shown as selected. The visible label names
    // each item, so the icon has no separate content description.
    mainItems.forEach { (target, label, icon) ->
        NavigationBarItem(
            selected = tab == target,
            onClick = { state.screen = target },
            icon = { Icon(icon, contentDescription = null) },
            label = { Text(label) }
        )
    }
}
