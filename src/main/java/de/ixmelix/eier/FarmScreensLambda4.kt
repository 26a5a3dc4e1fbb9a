/*
 * Inserts a fixed 88 dp vertical gap; the LazyItemScope receiver restricts calls to lazy-list item
 * content.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FarmScreensLambda4 {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(88f.dp))
    }
}
