/*
 * Provides one shared list-item block that calls EmptyState with a wrench icon, a "no maintenance
 * yet" title and a hint pointing to "Neu".
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$13` {
  val content: @Composable LazyItemScope.() -> Unit = {
    EmptyState(
      "🔧",
      "Noch keine Wartung",
      "„Neu“ → Batteriewechsel, Datenbuchung oder eigene Bezeichnung.",
    )
  }
}
