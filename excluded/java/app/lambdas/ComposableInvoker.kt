package app.lambdas

import Q.ComposeHost
import Y2.showContent

internal class ComposableInvoker(
    private val inLambda: Boolean,
    private val content: () -> Unit,
    private val dirtyA: Int,
    private val dirtyB: Int,
) : (ComposeHost, Int) -> Unit {
    /**
     * The incoming changed value is ignored; the stored dirtyA and dirtyB are passed instead.
     */
    override fun invoke(host: ComposeHost, changed: Int) {
        // Re-runs the content with the lowest bit of the first flag set.
        showContent(inLambda, content, host, dirtyA or 1, dirtyB)
    }
}
