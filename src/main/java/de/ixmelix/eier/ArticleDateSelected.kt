package de.ixmelix.eier

import java.time.LocalDate

internal class ArticleDateSelected(
    private val state: AppState,
    private val status: ArtStatus,
) : (LocalDate) -> Unit {
    override fun invoke(d: LocalDate) { invokeDate(d) }

    fun invokeDate(d: LocalDate) {
        val id = status.art.id
        // The picked date replaces the article's date, saved under the same id.
        val json = json(status.art.copy(date = d))
        saveRec(state, "art", id, json)
    }
}
