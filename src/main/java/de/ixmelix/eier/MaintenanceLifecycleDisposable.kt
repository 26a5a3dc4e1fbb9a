/*
 * Result of a Compose disposable effect. When it is disposed, it detaches the given observer from
 * the owner's lifecycle, so the observer gets no further events.
 */
package de.ixmelix.eier

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

private class MaintenanceLifecycleDisposable(
    private val lifecycle: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.lifecycle.removeObserver(observer)
    }
}
