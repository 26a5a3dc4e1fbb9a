/*
 * Immutable snapshot of one uid: app version, first and last activity times, and 7- and 30-day hof
 * and entry counts.
 */
package de.ixmelix.eier

data class PresenceRec(
    val uid: String,
    val appVersion: String,
    val versionCode: Int,
    val firstSeenMs: Long,
    val lastActiveMs: Long,
    val hofs: Int,
    val ownedHofs: Int,
    val activeHofs7: Int,
    val activeHofs30: Int,
    val entries7: Int,
    val entries30: Int,
)
