/*
 * Sends a bug report on the IO dispatcher while working is true, after clearing any old error. It
 * passes the text, e-mail choice and image state to submitBugReportFrom. On success it empties the
 * text, drops the image and increments refresh. It then shows a toast.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BugReportSend(
    private val working: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val state: AppState,
    private val text: MutableState<String>,
    private val sendEmail: MutableState<Boolean>,
    private val image: MutableState<File?>,
    private val refresh: MutableIntState,
) {
    suspend operator fun invoke() {
        working.value = true
        error.value = null
        val outcome = runCatching {
            withContext(Dispatchers.IO) { submitBugReportFrom(state, text, sendEmail, image) }
        }
        outcome.onSuccess { result ->
            text.value = ""
            image.value = null
            refresh.intValue = refresh.intValue + 1
            // Only an explicit false for imageUploaded picks the partial-success text; true or
            // null gives the plain thanks.
            state.toast(if (result.imageUploaded == false) "Danke! Meldung gesendet, das Bild konnte aber nicht hochgeladen werden." else "Danke! Deine Meldung ist angekommen.")
        }
        // A failure without a message falls back to a fixed retry hint.
        outcome.onFailure { e -> error.value = e.message ?: "Senden fehlgeschlagen. Bitte später erneut versuchen." }
        working.value = false
    }
}
