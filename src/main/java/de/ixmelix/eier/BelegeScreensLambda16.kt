/*
 * Emits one fixed Text marking something as now empty; needs a RowScope from its caller.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("jetzt leer")
@Composable
internal fun BelegeScreensLambda16(scope: RowScope) {
    Text("jetzt leer")
}
