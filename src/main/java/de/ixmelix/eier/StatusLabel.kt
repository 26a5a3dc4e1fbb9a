/*
 * Shows the text that bugStatusLabel returns for one status string.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StatusLabel(private val s: String) {
    @Composable fun Content() {
        Text(bugStatusLabel(s))
    }
}
