/*
 * Emits a single ✕ Text; Lambda19 emits the identical text, also from a RowScope.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("✕")
@Composable
internal fun BelegeScreensLambda18(scope: RowScope) {
    Text("✕")
}
