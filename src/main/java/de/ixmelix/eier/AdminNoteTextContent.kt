/*
 * Shows the given text as one lazy-list item in the theme's error color, so the note stands out
 * from the neutral admin items around it.
 */
package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AdminNoteTextContent(private val text: String) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.error,
        )
    }
}
