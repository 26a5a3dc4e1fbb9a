package de.ixmelix.eier

import androidx.compose.runtime.MutableState

/**
 * Holds its brood, so each card's click opens the edit dialog for that card's own record.
 */
class BroodEditClick(private val brood: Brood, private val editState: MutableState<Brood?>) : () -> Unit {
    override fun invoke() {
        // Opens the edit dialog for this brood
        editState.value = brood
        return
    }
}
