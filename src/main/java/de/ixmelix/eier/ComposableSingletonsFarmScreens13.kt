/*
 * Holds the same 88 dp spacer item as FarmScreens12, but as a separate object, so changing one
 * height leaves the other unchanged.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsFarmScreens13 {
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(88.dp))
    }
}
