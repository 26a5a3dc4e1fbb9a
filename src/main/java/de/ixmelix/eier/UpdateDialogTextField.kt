package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun UpdateDialogTextField(t: MutableState<String>) {
    // Edits are stored as typed; trimming and the blank check happen on confirm.
    ETextField(value = t.value, onValueChange = { updateDialogText(t, it) }, singleLine = true)
}

/** Stores the new value of a dialog's text input field. */
private fun updateDialogText(t: MutableState<String>, text: String) { t.value = text }
