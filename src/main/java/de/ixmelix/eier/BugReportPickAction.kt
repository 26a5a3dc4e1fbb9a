/*
 * Loads a picked bug-report image off the main thread and publishes the result into Compose state.
 * The working flag is set and the old error is cleared before the IO call. On failure, the
 * exception message goes to error.
 */
package de.ixmelix.eier

import android.net.Uri

import androidx.compose.runtime.MutableState

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BugReportPickAction(
    private val working: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val state: AppState,
    private val uri: Uri,
    private val image: MutableState<File?>,
) {
    suspend operator fun invoke() {
        working.value = true
        error.value = null
        runCatching {
            // BugReportImagePick does the file work here, on the IO dispatcher.
            withContext(Dispatchers.IO) { BugReportImagePick(state, uri).invoke() }
        }.fold(
            // Ein zuvor gewähltes Bild wird durch das neue ersetzt und gelöscht.
            onSuccess = { f -> image.value?.delete(); image.value = f },
            onFailure = { e -> error.value = e.message },
        )
        // runCatching keeps failures from escaping, so the working flag is reset after either
        // outcome.
        working.value = false
    }
}
