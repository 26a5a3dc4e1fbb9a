/*
 * Builds the header row of the usage section: a title that takes the remaining width and a refresh
 * button at the end. The caller supplies onRefresh and working, so the loading state lives outside
 * this class.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class AdminUsageHeaderContent(
    private val onRefresh: () -> Unit,
    private val working: Boolean,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            SectionTitle("Nutzung", Modifier.weight(1f))
            // The button is disabled while working is true, which blocks repeated refresh requests
            // until the caller clears the flag.
            ETextButton(onClick = onRefresh, enabled = !working) {
                Text("Aktualisieren")
            }
        }
    }
}
