/*
 * Records a stall's coordinates with an optional accuracy in metres, a source label from the
 * companion constants, and a capture timestamp defaulting to now.
 */
package de.ixmelix.eier

/** Ort eines Stalls. [source] gps/ungefähr/manuell. */
data class StallLoc(
    val stall: String,
    val lat: Double,
    val lon: Double,
    val accuracyM: Double? = null,
    val source: String = SRC_MANUAL,
    val at: Long = System.currentTimeMillis(),
) {
    companion object {
        const val SRC_MANUAL = "manuell"
        const val SRC_APPROX = "ungefähr"
        const val SRC_GPS = "gps"
    }
}
