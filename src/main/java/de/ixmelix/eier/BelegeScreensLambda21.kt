/*
 * Emits a single left-pointing arrow Text; BelegeScreensLambda22 is its right-pointing
 * counterpart.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("◀")
@Composable
internal fun BelegeScreensLambda21(scope: RowScope) {
    Text("◀")
}
