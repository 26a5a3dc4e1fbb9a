/*
 * Draws the crash-test card body inside a column. It shows a note that crashes appear in
 * Crashlytics and a button that sets ask to true. CrashTestCardAction sets ask back to false.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CrashTestCardContent(
    private val ask: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text("Abstürze erscheinen automatisch in der Firebase-Konsole unter Crashlytics. Zum ersten Einrichten einmal einen Test-Absturz auslösen und die App danach wieder öffnen.", style = MaterialTheme.typography.bodySmall)
        EOutlinedButton(onClick = { ask.value = true }, content = { Text("Testabsturz auslösen") })
    }
}
