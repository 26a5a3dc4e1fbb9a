/*
 * Supplies parameterless content showing the label "Alle Ställe" as a Text.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object MainActivityLambda17 : @Composable () -> Unit {
	@Composable
	override operator fun invoke() = Text("Alle St\u00e4lle")
}
