/*
 * Removal button for a marked grant: passes the grant to onRemove, then nulls the shared confirm
 * state, so the mark clears only after the callback returns.
 */
package de.ixmelix.eier

import android.annotation.SuppressLint
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AdminGrantRemoveButton(
    private val onRemove: (AdminGrant) -> Unit,
    private val grant: AdminGrant,
    private val confirm: MutableState<AdminGrant?>,
) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke() {
        ETextButton({ onRemove(grant); confirm.value = null }) { Text(Str.remove) }
    }
}
