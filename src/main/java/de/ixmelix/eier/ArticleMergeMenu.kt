package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ArticleMergeMenu(
    private val stat: List<ArtStatus>,
    private val aDelegate: MutableState<Article>,
    private val state: AppState,
    private val mergeMenuDelegate: MutableState<Boolean>,
    private val editDelegate: MutableState<ArtStatus?>,
) {
    @Composable
    operator fun invoke(dropdown: ColumnScope) { invokeMenu(dropdown) }

    @Composable
    fun invokeMenu(
        dropdown: ColumnScope,
    ): Unit =
        stat.map { it.art }
            .filter { it.id != aDelegate.value.id }
            .forEach { target ->
                DropdownMenuItem(
                    text = ArticleNameText(target),
                    onClick = { mergeInto(state, target, aDelegate, mergeMenuDelegate, editDelegate) },
                )
            }

    companion object {
        // Merges the article held in aDelegate into the given article and marks the former as merged.
        private fun mergeInto(
            state: AppState,
            article: Article,
            aDelegate: MutableState<Article>,
            mergeMenuDelegate: MutableState<Boolean>,
            editDelegate: MutableState<ArtStatus?>,
        ): Unit {
            // The target keeps its id and gains the source's name, the source's aliases and the
            // empties of both articles.
            val target = article
            state.saveRec(
                "art",
                article.id,
                article.copy(
                    aliases = (target.aliases + aDelegate.value.name + aDelegate.value.aliases).distinct(),
                    empties = (target.empties + aDelegate.value.empties).distinct().sorted(),
                ).json(),
            )
            // The source record stays stored but points at the target through mergedInto.
            state.saveRec(
                "art",
                aDelegate.value.id,
                aDelegate.value.copy(
                    mergedInto = article.id,
                ).json(),
            )
            mergeMenuDelegate.value = false
            editDelegate.value = null
            // aDelegate still holds the source here, so the toast names the article that was
            // merged away.
            state.toast("${aDelegate.value.name} → ${article.name} zusammengeführt")
        }
    }
}
