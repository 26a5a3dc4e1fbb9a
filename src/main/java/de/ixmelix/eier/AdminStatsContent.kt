/*
 * Shows the admin usage figures as a grid of stat tiles, two per row, followed by a card with the
 * app-version breakdown. While the figures are still null, it shows only a loading line. Each tile
 * gets Modifier.weight(1f), so the two tiles in a row split its width equally.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class AdminStatsContent(private val stats: AdminStats?) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The null case is the loading state. Because stats is a private val, the else branch can
        // use it as non-null without further checks.
        if (stats == null) {
            Text("Wird geladen …", style = MaterialTheme.typography.bodySmall)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(Dim.gap)) {
                Row(horizontalArrangement = Arrangement.spacedBy(Dim.gap)) {
                    // The subtitle prefixes a plus sign, so new7 = 3 reads "+3 neu in 7 Tagen".
                    StatTile("Nutzer", stats.users.toString(), "+${stats.new7} neu in 7 Tagen", Modifier.weight(1f))
                    StatTile("Höfe", stats.hofs.toString(), "laut Hofbesitzern", Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(Dim.gap)) {
                    // Both windows share one tile; active7 = 5 and active30 = 12 render as "5 /
                    // 12".
                    StatTile("Aktive Nutzer", "${stats.active7} / ${stats.active30}", "7 / 30 Tage", Modifier.weight(1f))
                    StatTile("Aktive Höfe", "${stats.activeHofs7} / ${stats.activeHofs30}", "mit Einträgen, 7 / 30 Tage", Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(Dim.gap)) {
                    StatTile("Einträge", stats.entries7.toString(), "letzte 7 Tage", Modifier.weight(1f))
                    StatTile("Einträge", stats.entries30.toString(), "letzte 30 Tage", Modifier.weight(1f))
                }

                // The version card receives the same non-null stats and draws into the ECard's
                // column scope.
                ECard { AdminVersionsCardContent(stats)(this) }
            }
        }
    }
}
