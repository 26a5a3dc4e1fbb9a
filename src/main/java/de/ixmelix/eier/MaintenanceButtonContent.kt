/*
 * Renders a full-width outlined button as a lazy list item. A click switches the app to the
 * maintenance screen by assigning state.screen, so the change depends on AppState observing that
 * field.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MaintenanceButtonContent(
    private val state: AppState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EOutlinedButton(
            { state.screen = Screen.Maintenance },
            Modifier.fillMaxWidth(),
            content = { Text("\uD83D\uDD27 Wartungsprotokoll · Hühnerklappe & Stallkamera") },
        )
    }
}
