/*
 * Shows the shrink progress text while it is set. When it is null, the default prompt is shown
 * instead.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun ShrinkLabel(progress: MutableState<String?>) {
    Text(progress.value ?: "Große Fotos auf dem Handy verkleinern")
}
