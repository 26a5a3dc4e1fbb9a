/*
 * Lets a lazy list row show the admin grant manager by passing the stored grants, the busy flag
 * and both callbacks unchanged to AdminManager.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Admin-Verwaltung als Listeneintrag. */
@JvmInline
value class AdminManagerItem(
    private val grants: List<AdminGrant>,
) {

    @Composable fun LazyItemScope.AdminManagerItem(
        busy: Boolean,
        onAdd: (AdminTarget, String) -> Unit,
        onRemove: (AdminGrant) -> Unit,
    ) {
        AdminManager(grants, busy, onAdd, onRemove)
    }
}
