package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Cancelling skips bump and leaves the entered text as it is.
 */
@Composable
internal fun DismissDialogButton(dialog: MutableState<String?>) { ETextButton(onClick = { dismissDialog(dialog) }) { Text("Abbrechen") } }

/** Closes the dialog without confirming by clearing the dialog state. */
private fun dismissDialog(dialog: MutableState<String?>) { dialog.value = null }
