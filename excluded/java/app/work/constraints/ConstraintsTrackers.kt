/*
 * Starts a coroutine that keeps the controllers matching a work spec and wraps each one as a flow.
 * It merges those flows into one and feeds its values to the listener, and cancelling the returned
 * job stops the collection.
 */
package app.work.constraints

import B.ControllerGroup
import J.StateCollector
import Y1.WorkLogger
import e2.ConstraintController
import e2.ConstraintFlow
import h2.WorkSpec
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import o4.D_2

@JvmField
val DEFAULT_LIMIT = 0

@Suppress("unused")
private val TAG = WorkLogger.tagWithPrefix("WorkConstraintsTracker")

fun ControllerGroup.createTracker(
    workSpec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintListener,
): CompletableJob {
    // Each call makes its own Job, which is both the scope's parent and the return value, so the
    // caller cancels only this tracker.
    val job = Job()
    val context = CoroutineScope(dispatcher + job)
    context.launch {
        val active = ArrayList<ConstraintController<*>>()
        for (c in controllers) {
            if (c.matches(workSpec)) active.add(c)
        }
        val filtered = active
        val flows: MutableList<Flow<TrackerState>> = ArrayList(filtered.size)
        for (c in filtered) flows.add(D_2.d(ConstraintFlow(c, null)))
        val asArray = flows.toList().toTypedArray()
        val combined: Flow<Any?> = D_2.f(MultiFlow(asArray, 0))
        combined.collect(StateCollector(5, listener, workSpec))
    }
    return job
}
