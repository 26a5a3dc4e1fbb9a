/*
 * Implements one Flow class whose behaviour is fixed at construction by a mode number: it combines
 * an array of tracker flows, emits a single value, or runs a collector block. The no-argument
 * constructor gives a one-shot flow that emits SharingCommand.START.
 */
package app.work.constraints

import a0.ArrayFactory
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import p4.q_2
import p4.x_2

internal class MultiFlow : Flow<Any?> {
    private val source: Any?
    private val mode: Int

    constructor() {
        mode = 1
        source = SharingCommand.START
    }

    constructor(source: Any?, mode: Int) {
        this.mode = mode
        this.source = source
    }

    // Mode 0 combines the flows in source, mode 1 emits source once,
    // any other mode runs source against a safe collector.
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val flows = source as Array<Flow<TrackerState>>
                // Emits the first state that is not EMPTY, or EMPTY when all of them are.
                val transform: suspend FlowCollector<Any?>.(Array<TrackerState>) -> Unit = { trackers ->
                    emit(
                        trackers.firstOrNull { it != TrackerStates.EMPTY }
                            ?: TrackerStates.EMPTY,
                    )
                }
                // The combining work runs inside coroutineScope, so collect returns only after
                // every child coroutine it starts has finished, and a failure in one child cancels
                // the others.
                coroutineScope(
                    q_2(
                        flows,
                        ArrayFactory(flows, 2),
                        transform,
                        collector,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
                return
            }
            // Emits exactly one value and then completes, sending nothing else to the collector.
            1 -> collector.emit(source)
            else -> {
                val action = source as suspend (FlowCollector<Any?>) -> Unit
                val scope = x_2(collector, coroutineContext)
                try {
                    action(scope)
                } finally {
                    // Placed in finally so the release happens whether the action returns, throws
                    // or is cancelled.
                    scope.releaseIntercepted()
                }
            }
        }
    }
}
