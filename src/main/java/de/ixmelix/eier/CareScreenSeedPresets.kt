/*
 * Shown for an empty care list, with one button that stores a new task record per CARE_PRESETS
 * pair. The pair's first value becomes the name and its second the interval.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Aufgabenliste leer? EIN Tipp zum Anlegen der Standardpflege.
@Composable
fun CareScreenSeedPresets(state: AppState) {
    Text("Noch keine Aufgaben. Schnell anlegen:")
    fun seedCarePresets(state: AppState) { CARE_PRESETS.forEach { (n, d) -> state.saveRec("task", newId(), Task(name = n, interval = d).json()) } }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        EOutlinedButton({ seedCarePresets(state) }) { Text("Standardaufgaben anlegen") }
    }
}
