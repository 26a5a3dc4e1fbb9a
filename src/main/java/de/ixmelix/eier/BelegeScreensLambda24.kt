package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Lambda für: Text("ganzer Hof")
@Composable
internal fun BelegeScreensLambda24() {
    // Unlike the others, it takes no scope, so any composable can call it.
    Text("ganzer Hof")
}
