/*
 * Emits a horizontal divider and then a titleMedium articles heading within one lazy list item.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Trennlinie und Text("Artikel (aus Belegen gelernt)", style = ...)
@Composable
internal fun BelegeScreensLambda14(scope: LazyItemScope) {
    // Emitted first, so the separator comes before the heading.
    HorizontalDivider()
    Text("Artikel (aus Belegen gelernt)", style = MaterialTheme.typography.titleMedium)
}
