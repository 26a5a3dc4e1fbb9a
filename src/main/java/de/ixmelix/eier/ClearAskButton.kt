/*
 * Button that dismisses a pending question by setting the shared ask flag back to false.
 */
package de.ixmelix.eier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun ClearAskButton(ask: MutableState<Boolean>) {
    val onClick: () -> Unit = remember { { ask.value = false } }
    ETextButton(onClick = onClick) { }
}
