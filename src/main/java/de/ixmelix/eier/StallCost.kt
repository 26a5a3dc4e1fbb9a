package de.ixmelix.eier

/**
 * Kosten eines Stalls. [direct]: direkte Kosten; [shared]: anteilige Kosten;
 * [eggs]: Eierzahl für die Kosten je Ei.
 */
data class StallCost(
    val stall: String,
    val direct: Double,
    val shared: Double,
    val eggs: Int,
) {
    val total: Double get() = direct + shared
    /**
     * Null when eggs is zero or negative, so no division by zero.
     */
    val perEgg: Double? get() = if (eggs > 0) total / eggs else null
    val directPerEgg: Double? get() = if (eggs > 0) direct / eggs else null

}
