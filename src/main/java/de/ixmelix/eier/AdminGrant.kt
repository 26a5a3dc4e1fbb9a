/*
 * Immutable grant record with value-based equality and copy over all four fields.
 */
package de.ixmelix.eier

data class AdminGrant(
    val key: String,
    val byEmail: Boolean,
    val label: String,
    val addedAtMs: Long,
)
