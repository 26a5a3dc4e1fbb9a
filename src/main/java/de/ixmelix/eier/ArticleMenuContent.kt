/*
 * Each entry click hands an item transformer to the caller's set function and then closes the menu
 * by writing false to the shared artMenu flag. The first entry unlinks the article, and every
 * following entry links one article by its id.
 */
package de.ixmelix.eier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Dropdown entries for linking a receipt item to an article
internal class ArticleMenuContent(
    private val set: ((ReceiptItem) -> ReceiptItem) -> Unit,
    private val articles: List<Article>,
    private val artMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("neu") },
            onClick = remember(set) {
                {
                    // The transformer is passed rather than a finished item, so the caller applies
                    // it to its own current item.
                    set { x -> clearArticle(x) }
                    artMenu.value = false
                    // The explicit Unit makes the remembered lambda a () -> Unit, as onClick
                    // expects.
                    Unit
                }
            }
        )
        for (article in articles) {
            val textContent: @Composable () -> Unit = { ArticleItemLabel(article)() }
            // The click handler is remembered per set and article, so a new handler is only built
            // when either of them changes.
            val onClick = remember(set, article) {
                {
                    set { x -> assignArticle(article, x) }
                    artMenu.value = false
                    Unit
                }
            }
            DropdownMenuItem(
                text = textContent,
                onClick = onClick
            )
        }
    }

    companion object {
        /**
         * This blanks the article field, leaving the item linked to no article.
         */
        fun clearArticle(x: ReceiptItem): ReceiptItem =
            x.copy(article = "")

        fun assignArticle(article: Article, x: ReceiptItem): ReceiptItem =
            x.copy(article = article.id)
    }
}
