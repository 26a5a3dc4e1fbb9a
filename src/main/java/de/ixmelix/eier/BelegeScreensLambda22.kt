/*
 * Emits a single right-pointing arrow Text, paired with BelegeScreensLambda21's left arrow.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("▶")
@Composable
internal fun BelegeScreensLambda22(scope: RowScope) {
    Text("▶")
}
