/*
 * Shows a status filter label with its count, such as "Alle (12)" for the status "all".
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AdminCountLabelContent(
    private val s: String,
    private val n: Int
) {

    @Composable
    operator fun invoke() {
        val label = if (s == "all") "Alle" else bugStatusLabel(s)
        Text("$label ($n)")
    }
}
