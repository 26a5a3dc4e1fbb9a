/*
 * Emits one fixed Text with a camera sign; callers must pass a RowScope to invoke it.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("📷 Scannen")
@Composable
internal fun BelegeScreensLambda1(scope: RowScope) {
    Text("📷 Scannen")
}
