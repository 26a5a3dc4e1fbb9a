/*
 * Supplies a lazy-list item made of a single 88 dp tall Spacer, which adds blank vertical room
 * without drawing anything.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsFarmScreens12 {
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(88.dp))
    }
}
