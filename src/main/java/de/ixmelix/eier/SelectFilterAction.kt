package de.ixmelix.eier

import androidx.compose.runtime.MutableState

/** Klick auf einen Filter-Chip: wählt die Kategorie, ein zweiter Klick
 *  auf denselben Chip hebt den Filter wieder auf. */
class SelectFilterAction(private val c: String, private val filter: MutableState<String?>) : () -> Unit {
    override operator fun invoke() {
        // Clicking the active category clears the filter; any other category replaces it.
        filter.value = if (filter.value == c) null else c
    }
}
