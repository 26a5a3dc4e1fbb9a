package de.ixmelix.eier

import com.google.firebase.firestore.ListenerRegistration
import java.util.WeakHashMap
import kotlinx.coroutines.launch

/** Listener des jeweils aktiven Hofs, je AppState. */
private val hofListeners = WeakHashMap<AppState, List<ListenerRegistration>>()

/** Aktiver Hof gewechselt: Listener des alten Hofs lösen, den neuen beobachten. */
fun hofChanged(st: AppState, hof: String) {
    hofListeners.remove(st)?.forEach { it.remove() }
    // The first snapshot and each confirmed change afterwards pull the farm and refresh the views.
    hofListeners[st] = st.cloud.listen(hof) { st.scope.launch { syncAndBump(st) } }
}
