package de.ixmelix.eier

/** Klick auf einen Filter-Chip: wählt die Kategorie, ein zweiter Klick
 *  auf denselben Chip hebt den Filter wieder auf. */
class SelectFilterAction(private val c: String, private val filter: Q.b0_2<String?>) : () -> Unit {
    override operator fun invoke() {
        // Clicking the active category clears the filter; any other category replaces it.
        filter.value = if (filter.value == c) null else c
    }
}
