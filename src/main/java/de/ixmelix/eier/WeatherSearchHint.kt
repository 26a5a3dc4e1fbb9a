/*
 * Composable hint text in German asking for a place to search.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text

internal val searchHint: @Composable () -> Unit = {
    Text(text = "Ort suchen (z. B. Dorfname)")
}
