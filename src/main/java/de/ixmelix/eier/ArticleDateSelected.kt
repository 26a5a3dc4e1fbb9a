package de.ixmelix.eier

import java.time.LocalDate

internal class ArticleDateSelected(
    private val state: AppState,
    private val status: ArtStatus,
) : (LocalDate) -> Unit {
    override fun invoke(d: LocalDate) { invokeDate(d) }

    fun invokeDate(d: LocalDate) {
        val id = status.art.id
        // The picked date is added to the article's empty dates, saved under the same id.
        val json = status.art.copy(empties = status.art.empties + d).json()
        state.saveRec("art", id, json)
    }
}
