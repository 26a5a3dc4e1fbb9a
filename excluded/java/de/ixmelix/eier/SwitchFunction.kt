/*
 * Dispatches on kind to one of five calls, casting the stored payload and the argument to the
 * types that call expects.
 */
package de.ixmelix.eier

import android.content.IntentSender
import kotlin.jvm.internal.x_2

class SwitchFunction(
    private val payload: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kinds 0 to 3 select a call, and every other value falls to colorCount; a mismatched payload
     * type throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> applyArticleItem(payload as Article, arg as ReceiptItem)
        1 -> startIntentSender(payload as d.i<*, *>, arg as IntentSender?)
        2 -> addPhoto(payload as a0.q_2, arg as String)
        3 -> isBelowFraction(payload as x_2, arg as Double)
        else -> Stats.colorCount(payload as Entry, arg as String)
    }
}
