package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ConfirmTextDialogButton(on: (String) -> Unit, st: AppState, t: MutableState<String>, dialog: MutableState<String?>) {
    // Whitespace-only input disables OK, so [on] never receives an empty string after trimming.
    ETextButton(onClick = { confirmTextDialog(on, st, t, dialog) }, enabled = !t.value.isBlank()) { Text("OK!") }
}

/** Confirms the dialog text input and closes it: passes the trimmed text to [on], clears the dialog and bumps the state. */
private fun confirmTextDialog(on: (String) -> Unit, st: AppState, t: MutableState<String>, dialog: MutableState<String?>) {
    // If [on] throws, the dialog stays open.
    on(t.value.trim())
    dialog.value = null
    st.bump()
}
