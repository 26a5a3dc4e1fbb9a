/*
 * Binds a share callback to one report as a no-argument click handler.
 */
package de.ixmelix.eier

internal class ShareAction(private val onShare: (BugReport) -> Unit, private val report: BugReport) : () -> Unit {
     override operator fun invoke() {
         onShare(report)
     }
}
