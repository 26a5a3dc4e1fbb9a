/*
 * Supplies one lazy-list item that passes a people emoji, a no-customers-yet heading and a tap
 * hint to EmptyState.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFarmScreens11 {
    val content: @Composable LazyItemScope.() -> Unit = {
        EmptyState("👥", "Noch keine Kunden", "Tippe auf „Kunde“.")
    }
}
