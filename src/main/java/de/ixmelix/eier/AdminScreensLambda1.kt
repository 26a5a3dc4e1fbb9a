/*
 * Renders, as a lazy list item, the German hint above the problem-report form, asking what
 * happened and what was expected, in the theme's bodyMedium style.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AdminScreensLambda1 {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            "Beschreibe kurz, was passiert ist und was du erwartet hättest. Die Meldung geht direkt an die Entwicklung von Eifrig.",
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
