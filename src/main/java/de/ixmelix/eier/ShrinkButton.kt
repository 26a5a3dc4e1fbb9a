/*
 * Confirm button for shrinking stored photos. It closes the question, shows a starting progress
 * text and starts the shrink.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ShrinkButton(
    state: AppState,
    ask: MutableState<Boolean>,
    progress: MutableState<String?>,
) {
    val onClick: () -> Unit = remember(state) {
        {
            ask.value = false
            progress.value = "Verkleinere …"
            // onClick cannot suspend, so the work is launched in AppState's scope. shrinkPhotos
            // later overwrites the progress text and then clears it.
            state.scope.launchShrink(state, progress)
        }
    }
    ETextButton(onClick = onClick) { }
}

private fun CoroutineScope.launchShrink(
    state: AppState,
    progress: MutableState<String?>,
) {
    launch { shrinkPhotos(state, progress) }
}
