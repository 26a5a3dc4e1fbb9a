/*
 * Renders a single text button that closes the customer overview. Its click lambda is built only
 * when Q() returns the Q.m_2.a marker; it is then stored with k0 and read back from Q() on later
 * passes.
 */
package de.ixmelix.eier

// Closes the customer overview dialog.
private fun closeCustomer(show: Q.b0_2) {
    setShow(show, null)
}

internal class SalesScreen5_2(
    private val show: Q.b0_2
) : (Q.n_2, Int) -> Unit {

    override fun invoke(composer: Q.n_2, changed: Int) {
        // Nothing changed: skip recomposition
        if ((changed and 3) == 2) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        val impl = composer as Q.r_2

        impl.a0(-530226715)
        val showState = show
        // No change check on show is made here, so once stored, the same lambda keeps being
        // reused.
        var onClick: Any? = impl.Q()
        if (onClick === Q.m_2.a) {
            onClick = { closeCustomer(showState) }
            impl.k0(onClick)
        }
        impl.s(false)
        ETextButton(
            onClick as () -> Unit, null, false, null,
            `ComposableSingletons$FarmScreensKt`.INSTANCE.`getLambda_21$app_directRelease`(), impl, 24582, 14
        )
    }
}
