/*
 * Emits one fixed Text ending in an ellipsis for merging; callers must supply a RowScope.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("Zusammenführen mit …")
@Composable
internal fun BelegeScreensLambda20(scope: RowScope) {
    Text("Zusammenführen mit …")
}
