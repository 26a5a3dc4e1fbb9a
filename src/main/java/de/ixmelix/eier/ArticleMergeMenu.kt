/*
 * Builds dropdown entries for merging one article into another: every article in stat except the
 * one held in sourceState becomes an item labelled with its name. Clicking an item runs mergeInto,
 * which first saves the target enriched with the source's name, aliases and empty dates, then
 * saves the source with mergedInto pointing at the target. Afterwards the menu flag is turned off,
 * editState is cleared and a toast names both articles.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ArticleMergeMenu(
    private val stat: List<ArtStatus>,
    private val sourceState: MutableState<Article>,
    private val state: AppState,
    private val mergeMenuState: MutableState<Boolean>,
    private val editState: MutableState<ArtStatus?>,
) {
    @Composable
    operator fun invoke(dropdown: ColumnScope) { invokeMenu(dropdown) }

    @Composable
    fun invokeMenu(
        dropdown: ColumnScope,
    ): Unit =
        stat.map { it.art }
            .filter { it.id != sourceState.value.id }
            .forEach { target ->
                DropdownMenuItem(
                    text = ArticleNameText(target),
                    onClick = { mergeInto(state, target, sourceState, mergeMenuState, editState) },
                )
            }

    companion object {
        // Merges the article held in sourceState into the given article and marks the former as merged.
        private fun mergeInto(
            state: AppState,
            article: Article,
            sourceState: MutableState<Article>,
            mergeMenuState: MutableState<Boolean>,
            editState: MutableState<ArtStatus?>,
        ): Unit {
            // Aliases keep the target's own first, then the source's name and aliases, with
            // duplicates dropped; empties are joined, deduplicated and sorted, so target [d2] and
            // source [d1, d2], with d1 before d2, give [d1, d2].
            state.saveRec(
                "art",
                article.id,
                article.copy(
                    aliases = (article.aliases + sourceState.value.name + sourceState.value.aliases).distinct(),
                    empties = (article.empties + sourceState.value.empties).distinct().sorted(),
                ).json(),
            )
            // The source record keeps its own data; only mergedInto is set, to the target's id.
            state.saveRec(
                "art",
                sourceState.value.id,
                sourceState.value.copy(
                    mergedInto = article.id,
                ).json(),
            )
            mergeMenuState.value = false
            // Clearing editState drops the status that was held there once the merge is done.
            editState.value = null
            // sourceState still holds the source here, so the toast names the article that was
            // merged away.
            state.toast("${sourceState.value.name} → ${article.name} zusammengeführt")
        }
    }
}
