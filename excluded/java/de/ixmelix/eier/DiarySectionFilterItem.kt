/*
 * Draws the first chip of the filter row: it is selected while the filter value is null, its click
 * sets the value back to null, and its label is lambda-1 of ComposableSingletons$DiaryKt.
 */
package de.ixmelix.eier

/** Erster Filter-Chip: ausgewählt, solange kein Filter gesetzt ist; ein Klick hebt den Filter auf. */
class DiarySectionFilterItem(private val filter: Q.b0_2<String?>) : (z.b_2, Q.n_2, Int) -> Unit {
    override fun invoke(scope: z.b_2, composer: Q.n_2, changed: Int) {
        if ((changed and 0x11) == 0x10) {
            val skipping = composer as Q.r_2
            if (skipping.G()) {
                skipping.V()
                return
            }
        }
        val selected = filter.value == null
        val impl = composer as Q.r_2
        impl.a0(1594639600)
        var remembered = impl.Q()
        // The clearing lambda is created and stored with k0 only when Q() returns Q.m_2.a.
        if (remembered === Q.m_2.a) {
            remembered = { filter.value = null }
            impl.k0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        impl.s(false)
        N.p0_2.c(selected, onClick, `ComposableSingletons$DiaryKt`.`lambda-1`, null, false, null, null, null, null, null, null, null, impl, 0x1b0, 0, 4088)
    }
}
