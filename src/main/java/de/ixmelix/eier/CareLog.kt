package de.ixmelix.eier

import java.time.LocalDate

/** Ein Eintrag im Betreuungs-Logbuch */
data class CareLog(val date: LocalDate, val user: String)
