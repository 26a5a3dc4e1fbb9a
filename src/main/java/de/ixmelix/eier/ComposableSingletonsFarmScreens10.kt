/*
 * Supplies one lazy-list item that passes a money emoji, a no-sales-yet heading and a tap hint to
 * EmptyState.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFarmScreens10 {
    val content: @Composable LazyItemScope.() -> Unit = {
        EmptyState("💶", "Noch keine Verkäufe", "Tippe auf „Verkauf“.")
    }
}
