/*
 * When invoked, writes its article status into the shared editState, replacing any status held
 * there.
 */
package de.ixmelix.eier

import androidx.compose.runtime.MutableState

internal class ArticleEditToggleAction(
    private val status: ArtStatus,
    private val editState: MutableState<ArtStatus?>,
) : () -> Unit {
    override fun invoke() { invokeAction() }

    fun invokeAction() {
        editState.value = status
    }
}
