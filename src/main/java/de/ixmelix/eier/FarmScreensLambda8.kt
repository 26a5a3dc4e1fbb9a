/*
 * Inserts a fixed 4 dp vertical gap, far smaller than the 88 dp spacer; callable only within
 * lazy-list item content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FarmScreensLambda8 {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(4f.dp))
    }
}
