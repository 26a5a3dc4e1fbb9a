/*
 * Supplies row content showing the plain label "Abmelden" (sign out) as a Text.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object MainActivityLambda14 : @Composable (RowScope) -> Unit {
	@Composable
	override operator fun invoke(p1: RowScope): Unit = Text("Abmelden")
}
