package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Verb matching what tapping actually does to the Hof. */
@Composable
fun LeaveOrDeleteHofLabel(hof: Place) {
    // Owners see the delete verb; keep this in step with leaveHof.
    Text(if (hof.owner) "Hof löschen" else "Hof verlassen")
}
