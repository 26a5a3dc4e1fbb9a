/*
 * Passes the app context, the picked uri and a fresh report id to prepareBugImage.
 */
package de.ixmelix.eier

import android.net.Uri

import java.io.File

internal class BugReportImagePick(
    private val state: AppState,
    private val uri: Uri,
) {
    operator fun invoke(): File {
        return prepareBugImage(state.ctx, uri, newReportId())
    }
}
