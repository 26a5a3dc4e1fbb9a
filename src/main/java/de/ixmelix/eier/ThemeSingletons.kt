/*
 * Draws one escaped character as text, colored with the theme's outline color and sized by
 * titleLarge typography.
 */
package de.ixmelix.eier

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val themeArrow: @Composable () -> Unit = {
    Text(text = "\u203a", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.titleLarge)
}
