/*
 * Draws the two action buttons of a maintenance card inside a FlowRow. The first hands the entry
 * to EditMaintenanceClick and the second to CopyMaintenanceClick, and both write the same edit
 * state. The flowRow receiver lets the call sit in FlowRow's content, but it is not used.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceActionsRow(
    private val edit: MutableState<Maintenance?>,
    private val maintenance: Maintenance,
    private val state: AppState,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(flowRow: FlowRowScope) {
        ETextButton(
            onClick = EditMaintenanceClick(maintenance, edit),
            content = `ComposableSingletons$MaintenanceScreensKt$10`.content,
        )
        ETextButton(
            onClick = CopyMaintenanceClick(maintenance, state, edit),
            content = `ComposableSingletons$MaintenanceScreensKt$11`.content,
        )
    }
}
