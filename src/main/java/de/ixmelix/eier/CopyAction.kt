/*
 * Binds a copy callback to one report as a no-argument click handler.
 */
package de.ixmelix.eier

internal 
class CopyAction(private val onCopy: (BugReport) -> Unit, private val report: BugReport) : () -> Unit {
    override operator fun invoke() {
        onCopy(report)
    }
}
