/*
 * Shows a single-line text field for a location's name, bound to a string state the caller
 * supplies, with the location's coordinates from Geo.coords shown beneath it.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp

@Composable
fun LocNameField(loc: HofLoc, nameState: MutableState<String>) {
    Column {
        // Each keystroke writes straight into nameState, so LocNameSaveButton, which reads the
        // same state, gets the latest text.
        ETextField(
            value = nameState.value, onValueChange = remember { { name: String -> nameState.value = name } },
            label = { Text("Ortsname") }, placeholder = { Text("z. B. Idstein, Hessen") }, singleLine = true)
        Text(text = Geo.coords(loc), fontSize = 11.sp)
    }
}
