package de.ixmelix.eier

/** Bug-Report, zusammengesetzt aus Konto-Daten und Geräte-Umgebung. */
data class BugReport(
  val id: String,
  val uid: String,
  val email: String,
  val text: String,
  val appVersion: String,
  val versionCode: Int,
  val android: String,
  val sdk: Int,
  val device: String,
  val image: Boolean,
  val status: String,
  val statusBy: String,
  val createdAtMs: Long,
  val updatedAtMs: Long
)
