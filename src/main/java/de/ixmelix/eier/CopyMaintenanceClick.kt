/*
 * Click handler that starts a copy of a maintenance entry by putting a new Maintenance into the
 * shared edit state. The copy keeps stall, remind and leadDays.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

@Suppress("ktlint:standard:backing-property-naming")
internal class CopyMaintenanceClick(
    private val maintenance: Maintenance,
    private val state: AppState,
    private val edit: MutableState<Maintenance?>,
) : () -> Unit {
    override fun invoke() {
        // Fields not passed here take whatever the Maintenance constructor supplies, and kind is
        // fixed. The user comes from the current app state, not from the copied entry.
        edit.value =
            Maintenance(
                stall = maintenance.stall,
                kind = "data",
                remind = maintenance.remind,
                leadDays = maintenance.leadDays,
                user = state.user,
            )
    }
}
