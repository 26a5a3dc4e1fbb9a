/*
 * Shows a cancel button; pressing it sets the shared confirmDelete flag to false, and any
 * composable reading that same MutableState recomposes with the new value.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class EditScreen5(private val confirmDelete: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        ETextButton({ dismissConfirmDelete(confirmDelete) }, content = { Text("Abbrechen") })
    }

    companion object {
        fun dismissConfirmDelete(confirmDelete: MutableState<Boolean>) {
            confirmDelete.value = false
        }
    }
}
