/*
 * Builds the button text from the shared maintenance state, read anew on every recomposition.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Label of the expiry date button in MaintenanceDialog.
internal class ExpiryDateLabel(private val mState: MutableState<Maintenance>) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: RowScope) {
        // With no date yet it shows a prompt to choose one as required; otherwise dstr formats the
        // date.
        Text(mState.value.expiry?.let { "Ablaufdatum: ${dstr(it)}" } ?: "Ablaufdatum wählen (erforderlich)")
    }
}
