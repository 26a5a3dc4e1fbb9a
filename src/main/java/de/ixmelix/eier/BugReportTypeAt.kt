/*
 * Wraps a content-type function on reports so callers pass a list index, and reads items[index] at
 * call time.
 */
package de.ixmelix.eier

private fun bugReportTypeAt(contentType: (BugReport) -> Any, items: List<BugReport>): (Int) -> Any =
    { index -> contentType(items[index]) }
