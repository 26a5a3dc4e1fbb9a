/*
 * Body of the account-deletion dialog. It is a column with 8 dp spacing that shows a German
 * warning naming the signed-in email, followed by a single-line masked password field bound to the
 * shared password state.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun DeleteAccountField(state: AppState, password: MutableState<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The warning says the user leaves all Höfe, and that Höfe without other members are
        // deleted with their entries, costs, sales and photos. It also says error reports,
        // screenshots, usage statistics and this phone's data are erased, and that none of this
        // can be undone.
        Text(
            "Dein Konto (${state.cloud.email}) wird gelöscht. " +
                "Du wirst aus allen Höfen entfernt. " +
                "Höfe ohne weitere Mitglieder werden mit allen Einträgen, Kosten, Verkäufen " +
                "und Fotos gelöscht. " +
                "Höfe mit anderen Mitgliedern bleiben für diese erhalten. " +
                "Deine Fehlermeldungen samt Screenshots und deine Nutzungsstatistik werden " +
                "ebenfalls gelöscht. " +
                "Die Daten auf diesem Handy werden ebenfalls gelöscht. " +
                "Das kann nicht rückgängig gemacht werden.",
        )
        // Remembered once, so every keystroke writes straight into the shared password that
        // DeleteAccountButton checks.
        val onValueChange: (String) -> Unit = remember { { password.value = it } }
        ETextField(
            value = password.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
    }
}
