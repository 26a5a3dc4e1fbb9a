package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object FarmScreensLambda42 {
    @Composable
    operator fun RowScope.invoke() {
        // These calls render in this order, so the 8f spacer always sits between the Icon and the
        // text.
        Icon(Icons.Filled.Add, null)
        Spacer(Modifier.width(8f.dp))
        Text("Neu")
    }
}
