/*
 * Shows a report's action buttons in a FlowRow: share and copy always, image only when
 * report.image is true. Each click handler is a callable object that holds the caller's callback
 * and this report, so the buttons get a plain no-argument handler.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Aktionen auf einem Report: Teilen, Text kopieren, Bild anzeigen. Der Bildknopf erscheint nur,
 * wenn der Report ein Bild hat.
 */
@JvmInline
value class ActionButtons(
    private val report: BugReport,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable fun FlowRowScope.Content(
        onShare: (BugReport) -> Unit,
        onCopy: (BugReport) -> Unit,
        onImage: (BugReport) -> Unit,
    ) {
        // Keyed on callback and report, so a new handler object is built only when one of them
        // changes; the same holds for copy and image.
        val onShareClick = remember(onShare, report) { ShareAction(onShare, report) }
        ETonalButton(onShareClick) { Text("Teilen") }
        val onCopyClick = remember(onCopy, report) { CopyAction(onCopy, report) }
        EOutlinedButton(onCopyClick) { Text("Kopieren") }
        if (report.image) {
            val onImageClick =
                remember(onImage, report) { ImageAction(onImage, report) }
            EOutlinedButton(onImageClick) { Text("Bild") }
        }
    }
}
