/*
 * Renders two text buttons for one customer. The first clears show and opens the customer editor
 * with that customer. The second clears show and starts a new sale linked to the customer. Each
 * click lambda is stored with k0 and fetched with Q(). It is rebuilt when the h or j checks on its
 * captured inputs return true, or when the slot still holds the Q.m_2.a marker.
 */
package de.ixmelix.eier

// Closes the overview and opens the customer editor.
private fun editCustomer(customer: Customer, show: Q.b0_2, editC: Q.b0_2) {
    setShow(show, null)
    setEditC(editC, customer)
}

// Closes the overview and starts a new sale for the customer.
private fun newSale(state: AppState, customer: Customer, show: Q.b0_2, edit: Q.b0_2) {
    setShow(show, null)
    val user = state.user
    val id = customer.id
    val name = customer.name
    // The new sale starts with total 0.0 and already carries the customer's id and name plus the
    // current user from state. This links it to the customer before any amount is entered.
    setEdit(edit, Sale(name = name, total = 0.0, user = user, customerId = id))
}

internal class SalesScreen5_3_1(
    private val customer: Customer,
    private val state: AppState,
    private val show: Q.b0_2,
    private val editC: Q.b0_2,
    private val edit: Q.b0_2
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
        val composer2 = composer as Q.r_2

        composer2.a0(-1580286225)
        // Only customer is checked here. show and editC are captured as well, but a change to them
        // alone does not rebuild the lambda.
        val customerChanged = composer2.h(customer)
        val editedCustomer = customer
        val showState = show
        val editCState = editC
        var onClick: Any? = composer2.Q()
        val empty = Q.m_2.a
        if (customerChanged || onClick === empty) {
            onClick = { editCustomer(editedCustomer, showState, editCState) }
            composer2.k0(onClick)
        }
        composer2.s(false)
        val singletons = `ComposableSingletons$FarmScreensKt`.INSTANCE
        ETextButton(
            onClick as () -> Unit, null, false, null,
            singletons.`getLambda_22$app_directRelease`(), composer2, 24576, 14
        )

        composer2.a0(-1580284117)
        // The non-short-circuit or makes both checks run on every pass, even when the first
        // already returns true.
        val inputsChanged = composer2.j(state) or composer2.h(customer)
        val appState = state
        val saleCustomer = customer
        val showState2 = show
        val editState = edit
        var onClick2: Any? = composer2.Q()
        if (inputsChanged || onClick2 === empty) {
            onClick2 = { newSale(appState, saleCustomer, showState2, editState) }
            composer2.k0(onClick2)
        }
        composer2.s(false)
        ETextButton(
            onClick2 as () -> Unit, null, false, null,
            singletons.`getLambda_23$app_directRelease`(), composer2, 24576, 14
        )
    }
}
