package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class AdminNoteTextContent(private val text: String) {

    @Composable
    operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The note uses the theme's error colour so it stands out from the usage items.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.error,
        )
    }
}
