package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Blank options are shown as a dash.
internal class ChipLabel(private val text : String) {
    @Composable
    operator fun invoke() {
        // isBlank also catches whitespace-only text, not only empty strings.
        Text(text = if (text.isBlank()) "–" else text)
    }
}
