/*
 * Shows the name of the article whose id matches the item's article field, cut to 14 characters,
 * or "neu" when none matches.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ArticleNameLabel(
    private val articles: List<Article>,
    private val item: ReceiptItem
) {
    @Composable
    operator fun invoke() {
        val name = articles.find { article -> article.id == item.article }?.name?.take(14) ?: "neu"
        Text(name, maxLines = 1)
    }
}
