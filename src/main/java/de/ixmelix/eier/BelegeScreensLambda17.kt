/*
 * Emits the fixed Text "angebrochen am …" exactly as written; callers pass a RowScope.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("angebrochen am …")
@Composable
internal fun BelegeScreensLambda17(scope: RowScope) {
    Text("angebrochen am …")
}
