/*
 * Supplies row content that emits nothing, for slots that require content but should stay empty.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object MainActivityLambda15 : @Composable (RowScope) -> Unit {
	@Composable
	override operator fun invoke(p1: RowScope): Unit = Unit
}
