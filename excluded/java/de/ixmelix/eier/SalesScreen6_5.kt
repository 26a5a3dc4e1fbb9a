/*
 * Renders the customer edit form with fields for name, phone, default price and note. Each field
 * shows the current value and writes edits back. Name, phone and note live in one customer object
 * in customerState, and each edit replaces that object with a copy that changes one field. The
 * price is kept as separate text in priceState. Each of the four change lambdas is stored with k0
 * and fetched with Q(). A lambda is rebuilt only when h returns true for its state holder or when
 * the slot holds the Q.m_2.a marker.
 */
package de.ixmelix.eier

/**
 * The customer is read again at edit time instead of being captured, so changes made to other
 * fields since the last pass are kept.
 */
private fun updateName(customerState: Q.b0_2, it: String) {
    setC(customerState, getC(customerState).copy(name = it))
}

private fun updatePhone(customerState: Q.b0_2, it: String) {
    setC(customerState, getC(customerState).copy(phone = it))
}

/**
 * The price text is stored exactly as typed; no parsing happens here.
 */
private fun updatePrice(priceState: Q.b0_2, it: String) {
    setPr(priceState, it)
}

private fun updateNote(customerState: Q.b0_2, it: String) {
    setC(customerState, getC(customerState).copy(note = it))
}

internal class SalesScreen6_5(
    private val customerState: Q.b0_2,
    private val priceState: Q.b0_2
) : (y.t_2, Q.n_2, Int) -> Unit {

    override fun invoke(scope: y.t_2, composer: Q.n_2, changed: Int) {
        // Nothing changed: skip recomposition
        if ((changed and 0x11) == 16) {
            val impl = composer as Q.r_2
            if (impl.G()) {
                impl.V()
                return
            }
        }
        // Each field value is read through getC on every pass, so the text shown follows the
        // latest customer copy.
        val name = getC(customerState).name
        val composer2 = composer as Q.r_2
        composer2.a0(-530160593)
        val changedName = composer2.h(customerState)
        val nameState = customerState
        var onName: Any? = composer2.Q()
        val empty = Q.m_2.a
        if (changedName || onName === empty) {
            onName = { it: String -> updateName(nameState, it) }
            composer2.k0(onName)
        }
        composer2.s(false)
        TxtField("Name", name, onName as (String) -> Unit, composer2, 6)

        val phone = getC(customerState).phone
        composer2.a0(-530158448)
        val changedPhone = composer2.h(customerState)
        val phoneState = customerState
        var onPhone: Any? = composer2.Q()
        if (changedPhone || onPhone === empty) {
            onPhone = { it: String -> updatePhone(phoneState, it) }
            composer2.k0(onPhone)
        }
        composer2.s(false)
        TxtField("Telefon (optional)", phone, onPhone as (String) -> Unit, composer2, 6)

        val price = getPr(priceState)
        composer2.a0(-530155711)
        val changedPrice = composer2.h(priceState)
        val priceTextState = priceState
        var onPrice: Any? = composer2.Q()
        if (changedPrice || onPrice === empty) {
            onPrice = { it: String -> updatePrice(priceTextState, it) }
            composer2.k0(onPrice)
        }
        composer2.s(false)
        NumField("Standardpreis pro Ei in \u20ac (optional)", price, onPrice as (String) -> Unit, null, composer2, 6, 8)

        val note = getC(customerState).note
        composer2.a0(-530154065)
        val changedNote = composer2.h(customerState)
        val noteState = customerState
        var onNote: Any? = composer2.Q()
        if (changedNote || onNote === empty) {
            onNote = { it: String -> updateNote(noteState, it) }
            composer2.k0(onNote)
        }
        composer2.s(false)
        TxtField("Notiz (optional)", note, onNote as (String) -> Unit, composer2, 6)
    }
}
