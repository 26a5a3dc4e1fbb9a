/*
 * Records today as an empty date of the article by saving a copy with today appended to empties
 * under the same id, then confirms with a toast.
 */
package de.ixmelix.eier

import java.time.LocalDate

internal class ArticleMarkEmptyAction(
    private val state: AppState,
    private val status: ArtStatus,
    private val today: LocalDate,
) : () -> Unit {
    override fun invoke() { invokeAction() }

    fun invokeAction() {
        val id = status.art.id
        val art = status.art
        val empties = status.art.empties
        val json = art.copy(empties = empties + today).json()
        state.saveRec("art", id, json)
        state.toast("Gemerkt: ${status.art.name} ist leer")
    }
}
