/*
 * Provides one shared list-item block that draws a SectionTitle whose German caption heads the
 * history, newest first.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MaintenanceScreensKt$12` {
  val content: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Verlauf · neueste zuerst")
  }
}
