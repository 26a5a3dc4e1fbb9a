/*
 * Emits one fixed Text label; callers must supply a RowScope, so it belongs inside a row.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("Notiz/Datum")
@Composable
internal fun BelegeScreensLambda10(scope: RowScope) {
    Text("Notiz/Datum")
}
