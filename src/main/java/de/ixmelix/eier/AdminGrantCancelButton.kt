/*
 * Back button for a marked grant: setting the shared confirm state to null drops the pending
 * removal and calls no removal callback.
 */
package de.ixmelix.eier

import android.annotation.SuppressLint
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AdminGrantCancelButton(
    private val confirm: MutableState<AdminGrant?>,
) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke() {
        ETextButton({ confirm.value = null }) { Text(Str.back) }
    }
}
