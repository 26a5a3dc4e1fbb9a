/*
 * Cancel button for the account-deletion dialog. Clicking hides the confirmation by setting
 * askDelete to false and empties the typed password.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun CancelDeleteButton(
    askDelete: MutableState<Boolean>,
    password: MutableState<String>,
) {
    // Remembered without keys, so the button gets the same lambda on every recomposition.
    val onClick: () -> Unit = remember { { askDelete.value = false; password.value = "" } }
    ETextButton(onClick = onClick) { Text("Abbrechen") }
}
