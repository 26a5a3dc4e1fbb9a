/*
 * Places CrashTestCard, called without arguments, as lazy-list item content through an invoke that
 * takes a LazyItemScope.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsAdminScreensKt9 {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        CrashTestCard()
    }
}
