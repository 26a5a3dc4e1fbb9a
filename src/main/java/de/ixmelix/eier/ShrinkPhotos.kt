/*
 * Shrinks existing photos on the IO dispatcher, then clears the progress text, shows a toast
 * comparing the storage size before and after, and calls bump on AppState.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shrinkPhotos(state: AppState, progress: MutableState<String?>) {
    val (before, after) = withContext(Dispatchers.IO) { shrinkExistingPhotos(state, progress) }
    // Setting progress to null restores ShrinkLabel's default text.
    progress.value = null
    state.toast(
        "Fotos verkleinert: ${photoStorageMb(before)} → ${photoStorageMb(after)}",
    )
    state.bump()
}
