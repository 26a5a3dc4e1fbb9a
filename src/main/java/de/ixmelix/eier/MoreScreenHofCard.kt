/*
 * Wraps the Hof navigation rows in an ECard and hands the card's column receiver to
 * MoreScreenHofItem.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class MoreScreenHofCard(private val s: AppState) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        ECard {
            MoreScreenHofItem(s)(this)
        }
    }
}
