/*
 * Supplies a lazy-list item whose only content is a blank Spacer. The LazyItemScope argument is
 * accepted to fit the item slot but is never used.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object MainActivityLambda21 : @Composable (LazyItemScope) -> Unit {
	/**
	 * Spacer item, 24 dp high
	 */
	@Composable
	override operator fun invoke(p1: LazyItemScope): Unit = Spacer(modifier = Modifier.height(24.dp))
}
