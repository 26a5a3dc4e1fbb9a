package de.ixmelix.eier

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One bug-report card of the admin list. It is built by the plain `items` overload, so the
 * cards carry no key.
 */
internal class AdminContentItemLambda(
    private val items: List<BugReport>,
    private val working: Boolean,
    private val onStatus: (BugReport, String) -> Unit,
    private val onShare: (BugReport) -> Unit,
    private val onCopy: (BugReport) -> Unit,
    private val onImage: (String) -> Unit,
) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index is a position in items, so it must come from this same list. Without keys, state
        // kept inside a card follows the position, not the report.
        val r = items[index]
        ECard {
            with(BugReportCard(r)) { Content(working, onStatus, onShare, onCopy) { onImage(it.id) } }
        }
    }
}
