/*
 * Tapping sets the filter stall to this place, and tapping again keeps it selected.
 */
package de.ixmelix.eier

internal class PlaceToggle(private val x : Place) : () -> Unit {
    override fun invoke() {
        CostFilter.stall = x.id
    }
}
