/*
 * Emits the shopping-list heading inside a lazy list item, using the theme's titleMedium style
 * instead of the default text style.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("🛒 Einkaufsliste", style = ...)
@Composable
internal fun BelegeScreensLambda11(scope: LazyItemScope) {
    Text("🛒 Einkaufsliste", style = MaterialTheme.typography.titleMedium)
}
