/*
 * Displays the given text in the Material theme's error colour.
 */
package de.ixmelix.eier

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun BugReportTextItem(text: String) {
    Text(text, color = MaterialTheme.colorScheme.error)
}
