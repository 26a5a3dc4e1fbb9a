/*
 * Draws the chip for items[index] in the row of category chips: it is selected when the filter
 * holds that category, and its click runs a SelectFilterAction for it, rebuilt when h(category) is
 * true or nothing is stored yet.
 */
package de.ixmelix.eier

/** Filter-Chip einer Kategorie in der Chip-Zeile. */
class FilterItemContent(private val items: List<String>, private val filterDelegate: Q.b0_2<String?>) :
    (z.b_2, Int, Q.n_2, Int) -> Unit {
    override fun invoke(
        scope: z.b_2,
        index: Int,
        composer: Q.n_2,
        changed: Int,
    ) {
        var dirty = changed
        if ((changed and 0x6) == 0) {
            dirty = changed or (if ((composer as Q.r_2).h(scope)) 0x4 else 0x2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as Q.r_2).f(index)) 0x20 else 0x10)
        }
        // Example: changed 0x80 with h(scope) and f(index) both false gives dirty 0x92, which may
        // return early; if f(index) is true, dirty is 0xA2, masked 0x82, so the chip is drawn.
        if ((dirty and 0x93) == 0x92) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val category = items[index]
        val impl = composer as Q.r_2
        impl.a0(-2105710571)
        val selected = filterDelegate.value == category
        impl.a0(1594642568)
        val categoryChanged = impl.h(category)
        var remembered = impl.Q()
        if (categoryChanged || remembered === Q.m_2.a) {
            remembered = SelectFilterAction(category, filterDelegate)
            impl.k0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        impl.s(false)
        N.p0_2.c(selected, onClick, Y.f_2.b(-1609105034, FilterChipLabel(category), impl), null, false, null, null, null, null, null, null, null, impl, 0x180, 0, 4088)
        impl.s(false)
    }
}
