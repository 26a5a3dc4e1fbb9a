/*
 * Holds app and SDK version plus hof and entry counts over 7 and 30 days.
 */
package de.ixmelix.eier

data class PresenceInfo(
    val appVersion: String,
    val versionCode: Int,
    val sdk: Int,
    val hofs: Int,
    val ownedHofs: Int,
    val activeHofs7: Int,
    val activeHofs30: Int,
    val entries7: Int,
    val entries30: Int
)
