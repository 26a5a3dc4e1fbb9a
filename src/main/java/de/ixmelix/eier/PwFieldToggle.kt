/*
 * A text button that flips the shared show flag on each tap and is labelled from that flag.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PwFieldToggle(show: MutableState<Boolean>) {
    ETextButton(onClick = { show.value = !show.value }) {
        PwFieldToggleText(show)
    }
}
