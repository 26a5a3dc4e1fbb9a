/*
 * Click handler for a maintenance card that stores the given entry in the shared edit state, so
 * readers of that state recompose.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

@Suppress("ktlint:standard:backing-property-naming")
internal class EditMaintenanceCardClick(
    private val maintenance: Maintenance,
    private val edit: MutableState<Maintenance?>,
) : () -> Unit {
    override fun invoke() {
        edit.value = maintenance
    }
}
