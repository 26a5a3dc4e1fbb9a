/*
 * Keeps one shared row-scoped lambda that shows the fixed label "Bearbeiten" (edit), reused
 * instead of rebuilt.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$10` {
  val content: @Composable RowScope.() -> Unit = {
    Text(
      text = "Bearbeiten",
    )
  }
}
