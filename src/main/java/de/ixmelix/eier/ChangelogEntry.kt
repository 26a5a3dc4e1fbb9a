package de.ixmelix.eier

// ---------- Changelog ----------
data class ChangelogEntry(
  val versionName: String,
  val versionCode: Int,
  val date: String,
  val items: List<String>
)
