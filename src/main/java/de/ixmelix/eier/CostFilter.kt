/*
 * The cat and stall properties read and write two snapshot states, so composables that read them
 * recompose when they change.
 */
package de.ixmelix.eier

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

/**
 * Cost filter selections, kept as observable state in a singleton.
 */
object CostFilter {
    private val catState = mutableStateOf("", structuralEqualityPolicy())
    /**
     * Starts as null. Structural equality means that setting an equal value does not notify
     * readers.
     */
    private val stallState = mutableStateOf<String?>(null, structuralEqualityPolicy())

    var cat: String
        get() = catState.value
        set(value) {
            catState.value = value
        }

    var stall: String?
        get() = stallState.value
        set(value) {
            stallState.value = value
        }
}
