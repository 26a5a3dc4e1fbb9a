/*
 * Returned from a DisposableEffect, it keeps the listener registrations and detaches them when
 * Compose calls dispose.
 */
package de.ixmelix.eier

import androidx.compose.runtime.DisposableEffectResult
import com.google.firebase.firestore.ListenerRegistration

/** Entfernt beim Verlassen der Komposition alle registrierten Firestore-Listener. */
class RegistrationDisposer(
    private val regs: List<ListenerRegistration>,
) : DisposableEffectResult {
    override fun dispose() {
        // Removes them in list order, and an empty list removes nothing.
        for (r in regs) r.remove()
    }
}
