/*
 * Supplies a lazy-list item that renders the section heading "Wirtschaft" through SectionTitle.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object MainActivityLambda12 : @Composable (LazyItemScope) -> Unit {
	@Composable
	override operator fun invoke(p1: LazyItemScope): Unit = SectionTitle("Wirtschaft")
}
