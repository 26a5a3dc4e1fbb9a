/*
 * Calls EmptyState with three strings: a Unicode escape, "Kein Zugriff", and a note that this area
 * is for admins only and that the server checks each request.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt33 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        EmptyState(
            "\ud83d\udd12",
            "Kein Zugriff",
            "Dieser Bereich ist nur f\u00fcr Admins von Eifrig. Der Server pr\u00fcft jede Anfrage."
        )
    }
}
