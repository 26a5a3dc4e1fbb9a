package de.ixmelix.eier

import java.time.LocalDate

/** Eine Zuordnung Ei→Henne. */
data class EggAssign(
    val id: String,
    val date: LocalDate,
    val entry: String,
    val idx: Int,
    val bird: String,
    val feat: EggFeat,
    val conf: Double,
    val ok: Boolean,
    val det: Int = 1,
)
