package de.ixmelix.eier

/** Ergebnis eines Bug-Reports: Dokument-ID plus Ergebnis des Bild-Uploads. */
class BugReportResult(
  val id: String,
  val imageUploaded: Boolean?
)
