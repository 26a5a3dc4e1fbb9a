/*
 * Holds a function that ignores its argument and always returns null.
 */
package de.ixmelix.eier

private val bugReportNoKey: (Any) -> Nothing? = { null }
