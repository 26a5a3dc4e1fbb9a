package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("📄 Rechnung hochladen (PDF/Bild)")
@Composable
internal fun BelegeScreensLambda23(scope: RowScope) {
    // Fixed label; the required RowScope ties it to row-shaped call sites.
    Text("📄 Rechnung hochladen (PDF/Bild)")
}
