package de.ixmelix.eier

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("Nichts dringend – alles reicht noch.")
@Composable
internal fun BelegeScreensLambda13(scope: LazyItemScope) {
    // A static message; nothing here checks whether any item is actually urgent.
    Text("Nichts dringend – alles reicht noch.")
}
