package de.ixmelix.eier

class HatchProgress(private val brood: Brood, private val left: Int) : () -> Float {
    // Share of the incubation days already passed, kept within 0..1
    override fun invoke(): Float {
        // For example, 21 days with 5 left gives 16/21 ≈ 0.76, and overdue values above 1 are
        // clamped to 1.
        return ((brood.days - left).toFloat() / brood.days.toFloat()).coerceIn(0.0f, 1.0f)
    }
}
