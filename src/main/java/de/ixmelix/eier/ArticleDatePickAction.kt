/*
 * Opens a date picker starting at today for one article; the picked date goes to
 * ArticleDateSelected, which records it as an empty date.
 */
package de.ixmelix.eier

import java.time.LocalDate

internal class ArticleDatePickAction(
    private val state: AppState,
    private val today: LocalDate,
    private val status: ArtStatus,
) : () -> Unit {
    override fun invoke() { invokeAction() }

    fun invokeAction() {
        val ctx = state.ctx
        val date = today
        val onPicked = ArticleDateSelected(state, status)
        pickDate(ctx, date, onPicked)
    }
}
