package de.ixmelix.eier

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Both buttons write to the same edit state. Edit passes the existing entry; copy passes a new one
 * built from it.
 */
@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceActionsRow(
    private val edit: MutableState<Maintenance?>,
    private val maintenance: Maintenance,
    private val state: AppState,
) : @Composable FlowRowScope.() -> Unit {
    @Composable
    override fun invoke(flowRow: FlowRowScope) {
        ETextButton(
            onClick = EditMaintenanceClick(maintenance, edit),
            content = ComposableSingletonsMaintenanceScreensKt.lambda4,
        )
        ETextButton(
            onClick = CopyMaintenanceClick(maintenance, state, edit),
            content = ComposableSingletonsMaintenanceScreensKt.lambda5,
        )
    }
}
