/*
 * Holds one shared lazy-list item block with a fixed German text: maintenance entries carry a date
 * and a note, and no cost is booked automatically.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$1` {
  val content: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = "Batteriewechsel, Datenbuchungen und andere Wartung – mit Datum und Notiz, ohne automatische Kostenbuchung.",
    )
  }
}
