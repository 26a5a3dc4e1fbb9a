package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class AdminRoleItemContent(private val role: AdminRole) {

    @Composable
    operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        ECard(highlighted = true) {
            // Draws the role card inside a highlighted ECard, passing the composer on with changed
            // set to 0.
            AdminRoleCardContent(role)(this, composer, 0)
        }
    }
}
