/*
 * Holds one pending pair of strings for the whole process inside a Compose snapshot state.
 * Composition that reads getPending recomposes when setPending stores a different pair.
 */
package de.ixmelix.eier;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Pair;

public final class SharedInbox {

    public static final SharedInbox INSTANCE = new SharedInbox();
    /**
     * Starts as null, which means nothing is pending. Under structural equality, storing a pair
     * equal to the current one does not count as a change.
     */
    private static final MutableState<Pair<String, String>> pendingState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

    private SharedInbox() {
        // Object singleton
    }

    public Pair<String, String> getPending() {
        return pendingState.getValue();
    }

    public void setPending(Pair<String, String> value) {
        pendingState.setValue(value);
    }
}
