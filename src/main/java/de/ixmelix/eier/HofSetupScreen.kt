/*
 * Setup screen shown online while the user has no hof: create one by name, ask to join one by
 * code, reload, or log out. The actions run through st.run and are disabled while st.busy is set.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Online ohne Hof: neuen Hof anlegen oder per Hofcode die Aufnahme in einen Hof anfragen. */
@Composable
fun HofSetupScreen(st: AppState) {
    var name by remember { mutableStateOf("") }
    // Kept as a MutableState because the join action receives the state itself rather than its
    // text.
    val code = remember { mutableStateOf("") }
    Column(
        Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(24.dp))
        Logo(120.dp)
        ETextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Name des neuen Hofs") },
            singleLine = true)
        // The name is trimmed before creating; blank names keep the button disabled.
        EButton({ st.run { createNewHof(st, name.trim()) } }, Modifier.fillMaxWidth(),
            enabled = !st.busy && name.isNotBlank()) { Text("Hof anlegen") }
        HorizontalDivider()
        ETextField(code.value, { code.value = it }, Modifier.fillMaxWidth(),
            label = { Text("Hofcode (6 oder 8 Zeichen)") }, singleLine = true)
        EButton({ st.run { hofSetupJoin(st, code) } }, Modifier.fillMaxWidth(),
            enabled = !st.busy && code.value.isNotBlank()) { Text("Aufnahme anfragen") }
        // Eigene Anfragen; eine freigegebene lässt sich hier öffnen.
        OwnAdmissionPanel(st)
        EOutlinedButton({ st.run { hofSetupRefresh(st) } }, Modifier.fillMaxWidth(), enabled = !st.busy) {
            Text("Neu laden")
        }
        // Logging out also clears the stored local user, and bump makes the app recompose with
        // that change.
        ETextButton({
            st.cloud.logout()
            st.prefs.localUser = null
            st.bump()
        }) { Text("Abmelden") }
    }
}
