/*
 * Builds the scrolling content inside a padded area. invoke derives a modifier from the incoming
 * padding, remembers a list-building lambda, and hands both to w3.C_2.c with 8 dp spacing. That
 * lambda calls populateReviewList, which appends a fixed run of single items, an optional text
 * section, one row per receipt item and a closing item. state and the three b0_2 delegates are
 * passed through unchanged to each item's content object.
 */
package de.ixmelix.eier

import Q.b0_2
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Inhalt der Beleg-Prüfung: eine LazyColumn mit den festen Abschnitten und den Belegpositionen.
 */
internal class ReviewScreen3(private val state: AppState, private val bStateDelegate: b0_2, private val context: Context, private val totalStateDelegate: b0_2, private val arts: List<Article>, private val showTextDelegate: b0_2) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(
        pad: PaddingValues,
        composer: Composer,
        changed: Int
    ) {
        // If the caller left the padding bits (mask 6) empty, the composer is asked and 4
        // (changed) or 2 (same) is merged in; otherwise the caller's flags are kept. Example:
        // changed = 0 with an unchanged pad gives dirty = 2.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(pad)) 4 else 2) else changed
        // Skipping needs the padding marked same (2) and the 16 bit set with the 1 bit clear, e.g.
        // dirty = 18 gives 18 and 0x13 = 18; even then the body runs unless the composer reports
        // that it may skip.
        if ((dirty and 0x13) == 18) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // pad is applied first and 12 dp is added inside it on both sides, so a start padding of
        // 16 dp puts the content 28 dp from the edge.
        val modifier = Modifier.padding(pad).padding(horizontal = 12.dp)
        val vertical = Arrangement.spacedBy(8.dp)
        // This group must be closed by endReplaceGroup before the list call below. Inside it the
        // list lambda is cached, so it is rebuilt only when a key on the next line reports a
        // change or nothing has been remembered yet.
        composer.startReplaceGroup(1043305212)
        val invalid = composer.changedInstance(state) or composer.changed(bStateDelegate) or composer.changedInstance(context) or composer.changed(totalStateDelegate) or composer.changedInstance(arts)
        var content = composer.rememberedValue()
        if (invalid || content === Composer.Empty) {
            content = { lazyScope: LazyListScope ->
                populateReviewList(state, bStateDelegate, context, showTextDelegate, totalStateDelegate, arts, lazyScope)
            }
            composer.updateRememberedValue(content)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        w3.C_2.c(modifier, null, null, false, vertical, null, null, false, content as (LazyListScope) -> Unit, composer, 24576)
    }
    companion object {
        fun populateReviewList(
            state: AppState,
            bStateDelegate: b0_2,
            context: Context,
            showTextDelegate: b0_2,
            totalStateDelegate: b0_2,
            arts: List<Article>,
            lazyScope: LazyListScope
        ): Unit = populateReviewListBody(state, bStateDelegate, context, showTextDelegate, totalStateDelegate, arts, lazyScope)
        private fun populateReviewListBody(
            state: AppState,
            bStateDelegate: b0_2,
            context: Context,
            showTextDelegate: b0_2,
            totalStateDelegate: b0_2,
            arts: List<Article>,
            lazyScope: LazyListScope
        ): Unit {
            // Items appear in the order they are appended here, so this sequence is the on-screen
            // order; each content object gets its own constant key.
            val first = `BelegeScreensKt$ReviewScreen$3$1$1$1`(state, bStateDelegate, context, showTextDelegate)
            lazyScope.item(content = composableLambdaInstance(-1454715835, true, first))
            // The second section is added only while the flag read from showTextDelegate is true;
            // when it is false, every later item moves up by one position.
            if (`ReviewScreen$lambda$68`(showTextDelegate)) {
                val textSection = `BelegeScreensKt$ReviewScreen$3$1$1$2`(bStateDelegate)
                lazyScope.item(content = composableLambdaInstance(-943255478, true, textSection))
            }
            val third = `BelegeScreensKt$ReviewScreen$3$1$1$3`(bStateDelegate)
            lazyScope.item(content = composableLambdaInstance(1392889326, true, third))
            val fourth = `BelegeScreensKt$ReviewScreen$3$1$1$4`(bStateDelegate)
            lazyScope.item(content = composableLambdaInstance(355878925, true, fourth))
            val fifth = `BelegeScreensKt$ReviewScreen$3$1$1$5`(state, bStateDelegate)
            lazyScope.item(content = composableLambdaInstance(-681131476, true, fifth))
            val sixth = `BelegeScreensKt$ReviewScreen$3$1$1$6`(totalStateDelegate, bStateDelegate)
            lazyScope.item(content = composableLambdaInstance(-1718141877, true, sixth))
            val seventh = `BelegeScreensKt$ReviewScreen$3$1$1$7`(state, bStateDelegate)
            lazyScope.item(content = composableLambdaInstance(1539815018, true, seventh))
            val eighth = `BelegeScreensKt$ReviewScreen$3$1$1$8`(bStateDelegate, totalStateDelegate)
            lazyScope.item(content = composableLambdaInstance(502804617, true, eighth))
            // Receipt rows are added with null keys, so they are identified by index. contentType
            // and the row content read the same items list. An empty list adds no rows, but the
            // closing item still follows.
            val items: List<ReceiptItem> = `ReviewScreen$lambda$60`(bStateDelegate).items
            val size = items.size
            val contentType = `BelegeScreensKt$ReviewScreen$3$invoke$lambda$5$lambda$4$$inlined$itemsIndexed$default$2`(items)
            val itemContent = `BelegeScreensKt$ReviewScreen$3$invoke$lambda$5$lambda$4$$inlined$itemsIndexed$default$3`(items, state, arts, bStateDelegate)
            lazyScope.items(size, null, contentType, composableLambdaInstance(-1091073711, true, itemContent))
            val lambda = `ComposableSingletons$BelegeScreensKt`.lambda_12
            lazyScope.item(content = lambda)
            return Unit
        }
    }
}
