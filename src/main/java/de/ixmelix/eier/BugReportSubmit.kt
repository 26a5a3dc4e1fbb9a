/*
 * Reads the current text, email choice and optional image from the given Compose states. It takes
 * the cloud and context from st and passes them all to submitBugReport.
 */
package de.ixmelix.eier

import java.io.File

// Senden der Meldung; liefert das Ergebnis von submitBugReport zurück.

internal suspend fun submitBugReportFrom(
    st: AppState,
    textState: androidx.compose.runtime.MutableState<String>,
    sendEmailState: androidx.compose.runtime.MutableState<Boolean>,
    imageState: androidx.compose.runtime.MutableState<File?>,
) = run {
    val cloud = st.cloud
    val ctx = st.ctx
    // Each value is read once here, so state changes made after this point do not affect this
    // send.
    val text = textState.value
    val sendEmail = sendEmailState.value
    val image = imageState.value
    submitBugReport(cloud, ctx, text, sendEmail, image)
}
