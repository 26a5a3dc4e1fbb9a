package de.ixmelix.eier

import androidx.compose.runtime.Composable

/**
 * Die Wetterkarte als Listeneintrag des Home-Screens.
 */
@Composable
internal fun AppState.WeatherCardItem() = WeatherCard(this)
