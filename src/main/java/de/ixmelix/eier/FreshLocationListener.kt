package de.ixmelix.eier

import kotlin.coroutines.resume

// Resumes the continuation on the first location or provider disable.
internal class FreshLocationListener(
    private val k: kotlinx.coroutines.CancellableContinuation<android.location.Location?>
) : android.location.LocationListener {
    override fun onLocationChanged(l: android.location.Location) {
        // The isActive guard turns later fixes, or a disable after a result, into no-ops instead
        // of throwing on a second resume.
        if (k.isActive) k.resume(l)
    }
    override fun onProviderDisabled(p: String) {
        if (k.isActive) k.resume(null)
    }
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) {}
    override fun onProviderEnabled(p: String) {}
}
