/*
 * Copies the camera file into the photo directory under name on the IO dispatcher, then hands the
 * stored copy to process as a JPEG receipt.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun belegeCamCoroutine(file: java.io.File, state: AppState,
                                       name: String, busy: MutableState<Boolean>,
                                       hof: Place?,
                                       reviewState: MutableState<Beleg?>) {
    withContext(Dispatchers.IO) {
        PhotoCompress.importFile(file,
            java.io.File(state.photoDir, name), true)
    }
    // Runs only after the import has returned, so process sees the finished file.
    process(state, busy, hof, reviewState,
        name, "image/jpeg")
}
