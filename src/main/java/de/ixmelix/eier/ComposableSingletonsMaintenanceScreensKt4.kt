/*
 * Keeps one shared row-scoped lambda that shows "Löschen" in the default text colour, unlike the
 * RED-tinted variant.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$4` {
  val content: @Composable RowScope.() -> Unit = {
    Text(
      text = "Löschen",
    )
  }
}
