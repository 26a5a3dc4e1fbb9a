/*
 * Chooses the leading element of the top bar: a back arrow that sets state.screen to whatever
 * parentOf returns for it, or the app logo when back is false.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable

@Composable
internal fun TopBarNavigation(back: Boolean, state: AppState) {
    if (back) {
        IconButton(
            onClick = { state.screen = parentOf(state.screen) }
        ) { Icon(Icons.Default.ArrowBack, "Zurück") }
    } else {
        // The 32dp logo gets 12dp of start padding and 4dp of end padding, so it takes 48dp of
        // width in total.
        Box(
            Modifier.padding(start = 12.dp, end = 4.dp),
            contentAlignment = Alignment.TopStart
        ) { Logo(32.dp) }
    }
}
