/*
 * Shows a category as one text line, with its icon before its name.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CategoryLabel(private val c : String) {
    @Composable
    operator fun invoke() {
        Text("${catIcon(c)} $c")
    }
}
