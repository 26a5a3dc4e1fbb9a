/*
 * Emits one fixed Text naming the gallery or screenshot source, and requires a RowScope argument.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("🖼 Galerie / Screenshot")
@Composable
internal fun BelegeScreensLambda12(scope: RowScope) {
    Text("🖼 Galerie / Screenshot")
}
