/*
 * Composable label showing an article's name as plain Text, used for the merge menu items.
 */
package de.ixmelix.eier

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ArticleNameText(
    private val article: Article,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() { invokeText() }

    @Composable
    fun invokeText() {
        Text(article.name)
    }
}
