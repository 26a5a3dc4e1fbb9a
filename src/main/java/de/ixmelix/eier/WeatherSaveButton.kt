package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Uses the RowScope receiver like the other button labels.
 */
internal val saveButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Speichern")
}
