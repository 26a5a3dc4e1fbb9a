/*
 * Picks the label from the flag: "Verbergen" when true, "Anzeigen" when false.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PwFieldToggleText(show: MutableState<Boolean>) {
    Text(if (show.value) "Verbergen" else "Anzeigen")
}
