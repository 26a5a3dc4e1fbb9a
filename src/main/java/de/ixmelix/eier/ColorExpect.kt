package de.ixmelix.eier

/**
 * pct truncates, so 7 of 8 gives 87, and can exceed 100.
 */
data class ColorExpect(
    val color: String,
    val hens: Int,
    val expectedMax: Int,
    val actual: Int,
) {
    // Anteil von actual an expectedMax in Prozent; null, wenn expectedMax 0 ist
    val pct: Int?
        get() = if (expectedMax == 0) null else actual * 100 / expectedMax
}
