/*
 * Supplies a composable button for a maintenance dialog. Its click resets the shared deleteConfirm
 * state to false through the companion's dismissConfirm.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("ktlint:standard:backing-property-naming")
internal class MaintenanceDialogConfirmButton(
    private val deleteConfirm: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ETextButton(
            onClick = {
                dismissConfirm(deleteConfirm)
            },
            content = ComposableSingletonsMaintenanceScreensKt.lambda13,
        )
    }

    companion object {
        fun dismissConfirm(
            deleteConfirm: MutableState<Boolean>,
        ) {
            // Setting false recomposes the composables that read this state.
            deleteConfirm.value = false
        }
    }
}
