/*
 * Completes a suspended location request once: the first fix resumes it with that location, and a
 * disabled provider resumes it with null.
 */
package de.ixmelix.eier

import kotlin.coroutines.resume

// Resumes the continuation on the first location or provider disable.
internal class FreshLocationListener(
    private val cont: kotlinx.coroutines.CancellableContinuation<android.location.Location?>
) : android.location.LocationListener {
    override fun onLocationChanged(location: android.location.Location) {
        // The isActive guard prevents a second resume, which would throw after the continuation
        // has completed.
        if (cont.isActive) cont.resume(location)
    }
    override fun onProviderDisabled(provider: String) {
        if (cont.isActive) cont.resume(null)
    }
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
}
