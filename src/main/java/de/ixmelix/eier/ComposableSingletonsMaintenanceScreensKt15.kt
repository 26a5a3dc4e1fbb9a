/*
 * Keeps one shared row-scoped lambda that shows "Löschen" (delete), tinted with the package's RED
 * colour through the color parameter.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$15` {
  val content: @Composable RowScope.() -> Unit = {
    Text(
      text = "Löschen",
      color = RED,
    )
  }
}
