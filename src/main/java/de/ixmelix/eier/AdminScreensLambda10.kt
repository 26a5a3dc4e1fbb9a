/*
 * Emits the German section heading for managing admins as a lazy list item through SectionTitle.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object AdminScreensLambda10 {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SectionTitle("Admins verwalten")
    }
}
