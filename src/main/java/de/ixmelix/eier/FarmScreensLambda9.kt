/*
 * RowScope extension rendering a single fixed Text label, invocable only with that receiver.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FarmScreensLambda9 {
    @Composable
    operator fun RowScope.invoke() {
        Text("bezahlt")
    }
}
