package de.ixmelix.eier

/** Angaben zu einer verfügbaren Update-Version. */
data class UpdateInfo(
    val versionCode: Int, val versionName: String,
    val apkUrl: String, val sha256: String, val size: Long,
    val minSupported: Int, val date: String,
    val changelog: List<ChangelogEntry>,
) {
    /** Einträge der Versionen nach [sinceVersion] — neueste zuerst. */
    fun changesSince(sinceVersion: Int): List<ChangelogEntry> =
        changelog.filter { it.versionCode > sinceVersion }.sortedByDescending { it.versionCode }
}
