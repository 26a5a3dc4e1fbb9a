package de.ixmelix.eier

import androidx.compose.runtime.Composable
import N.u3_2.b as Text

/**
 * The example in parentheses is part of the visible hint.
 */
internal val searchHint: @Composable () -> Unit = {
    Text(text = "Ort suchen (z. B. Dorfname)")
}
