package de.ixmelix.eier

import Q.U_2
import Q.d_2

/**
 * Cost filter selections, kept as observable state in a singleton.
 */
object CostFilter {
    private val catState = d_2.N("", U_2.f)
    /**
     * stall starts null while cat starts as an empty string.
     */
    private val stallState = d_2.N(null, U_2.f)

    /**
     * The setter stores only Strings, so this cast holds.
     */
    var cat: String
        get() = catState.getValue() as String
        set(value) {
            catState.setValue(value)
        }

    var stall: String?
        get() = stallState.getValue() as String?
        set(value) {
            stallState.setValue(value)
        }
}
