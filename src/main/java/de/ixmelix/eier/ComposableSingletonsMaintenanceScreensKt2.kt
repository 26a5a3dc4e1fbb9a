/*
 * Keeps one shared row-scoped lambda that shows the fixed label "Abbrechen" (cancel), reused by
 * every caller rather than rebuilt.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$2` {
  val content: @Composable RowScope.() -> Unit = {
    Text(
      text = "Abbrechen",
    )
  }
}
