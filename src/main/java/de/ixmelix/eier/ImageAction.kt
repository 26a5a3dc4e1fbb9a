/*
 * Binds an image callback to one report as a no-argument click handler.
 */
package de.ixmelix.eier

internal class ImageAction(private val onImage: (BugReport) -> Unit, private val report: BugReport) : () -> Unit {
    override operator fun invoke() {
        onImage(report)
    }
}
