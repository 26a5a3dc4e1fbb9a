/*
 * Supplies the list item shown when no entries exist. It passes an emoji string, a heading and a
 * hint text, in that order, to EmptyState.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object MainActivityLambda20 : @Composable (LazyItemScope) -> Unit {
	@Composable
	override operator fun invoke(p1: LazyItemScope): Unit = EmptyState("\ud83e\udd5a", "Noch keine Eintr\u00e4ge", "Tippe oben auf \u201eEier erfassen\u201c \u2013 die Eier werden automatisch gez\u00e4hlt.")
}
