package de.ixmelix.eier

/** Setzt den Status nur, wenn er sich vom aktuellen unterscheidet. */
internal class StatusAction(private val report: BugReport, private val s: String, private val onStatus: (BugReport, String) -> Unit) : () -> Unit {
    override operator fun invoke() {
        // Clicking the current status does nothing, so onStatus never fires for it.
        if (report.status != s) onStatus(report, s)
    }
}
