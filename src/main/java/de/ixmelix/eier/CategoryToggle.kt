/*
 * Tapping selects this category, or clears the shared filter to empty if it was already selected.
 */
package de.ixmelix.eier

internal class CategoryToggle(private val c : String) : () -> Unit {
    override fun invoke() {
        CostFilter.cat = if (CostFilter.cat == c) "" else c
    }
}
