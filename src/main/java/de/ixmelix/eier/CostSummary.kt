package de.ixmelix.eier

/** Totals of costs, revenue and eggs for a selection. */
data class CostSummary(val costs: Double, val revenue: Double, val eggs: Int) {
    /**
     * No eggs gives null; 30 costs, 6 revenue and 12 eggs give 2.0.
     */
    val netPerEgg get() = if (eggs > 0) (costs - revenue) / eggs else null
    val perEgg get() = if (eggs > 0) costs / eggs else null
}
