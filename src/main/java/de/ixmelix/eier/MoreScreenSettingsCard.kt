/*
 * Wraps the settings and account rows in an ECard and passes its column receiver to
 * MoreScreenSettingsItem.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class MoreScreenSettingsCard(private val s: AppState) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        ECard {
            MoreScreenSettingsItem(s)(this)
        }
    }
}
