/*
 * Holds one shared parameterless composable lambda that shows a fixed note label, marked optional
 * and needing no credentials.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$3` {
  val content: @Composable () -> Unit = {
    Text(
      text = "Notiz (optional; keine Zugangsdaten nötig)",
    )
  }
}
