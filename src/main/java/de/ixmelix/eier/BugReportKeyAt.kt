/*
 * Wraps a key function on reports so callers pass a list index, and reads items[index] at call
 * time.
 */
package de.ixmelix.eier

private fun bugReportKeyAt(key: (BugReport) -> Any, items: List<BugReport>): (Int) -> Any =
    { index -> key(items[index]) }
