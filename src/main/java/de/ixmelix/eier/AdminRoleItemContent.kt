package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AdminRoleItemContent(private val role: AdminRole) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ECard(highlighted = true) {
            // Draws the role card inside a highlighted ECard.
            AdminRoleCardContent(role)(this)
        }
    }
}
