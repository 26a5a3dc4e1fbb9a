/*
 * Renders an article's full name as plain text, used for each article entry in the article
 * dropdown.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ArticleItemLabel(
    private val article: Article
) {
    @Composable
    operator fun invoke() {
        Text(article.name)
    }
}
