package de.ixmelix.eier

import kotlin.coroutines.resume

// Consumer that resumes the coroutine with whatever fresh fix arrived;
// null means no fix.
internal class FreshLocationConsumer(
    private val k: kotlinx.coroutines.CancellableContinuation<android.location.Location?>
) : java.util.function.Consumer<android.location.Location?> {
    override fun accept(location: android.location.Location?) {
        // This resumes without checking, so it must be delivered once; resuming an already resumed
        // continuation throws IllegalStateException.
        k.resume(location)
    }
}
