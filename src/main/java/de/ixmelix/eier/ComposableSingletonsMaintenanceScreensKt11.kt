/*
 * Keeps one shared row-scoped lambda that renders the fixed label "Neue Datenbuchung" (new data
 * booking) as a single reused instance.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$11` {
  val content: @Composable RowScope.() -> Unit = {
    Text(
      text = "Neue Datenbuchung",
    )
  }
}
