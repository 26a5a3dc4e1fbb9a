package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Button label showing the chosen time. */
@Composable
fun TimeLabel(tm: State<String>) {
    // Reading tm.value here makes this label recompose when the time changes.
    Text("Uhrzeit: ${tm.value}")
}
