/*
 * Home top bar with a sync action that appears only while online.
 */
package de.ixmelix.eier

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Obere Leiste des Home-Screens: „Synchronisieren" nur online. */
@Composable
internal fun AppState.HomeTopBar() {
    // The click lambda is remembered per AppState, and tapping runs syncNow through run.
    if (online) IconButton(onClick = remember(this) { { run("Synchronisiert") { syncNow() } } }) {
        Text("Synchronisieren")
    }
}
