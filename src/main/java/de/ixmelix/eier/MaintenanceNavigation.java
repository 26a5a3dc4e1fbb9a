/*
 * Keeps a pending request to open maintenance for a hof and a stall in process-wide static fields.
 * request reads the intent extras and then raises the requested flag. Readers observe that flag as
 * Compose snapshot state and read hof and stall through the getters.
 */
package de.ixmelix.eier;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import android.content.Intent;

/* One-shot navigation request from an intent with "openMaintenance" extras to the maintenance screen. */
public final class MaintenanceNavigation {
    public static final MaintenanceNavigation INSTANCE = new MaintenanceNavigation();
    public static final int $stable = 8;

    private MaintenanceNavigation() {}

    private static String hof;
    public final String getHof() {
        return hof;
    }
    public final void setHof(String hof) {
        MaintenanceNavigation.hof = hof;
    }

    private static String stall;
    public final String getStall() {
        return stall;
    }
    public final void setStall(String stall) {
        MaintenanceNavigation.stall = stall;
    }

    /**
     * Snapshot state, so composables that read getRequested recompose when it changes. Under the
     * structural policy, setting the same value again triggers no change.
     */
    private static final MutableState<Boolean> requested
        = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    public final boolean getRequested() {
        return (Boolean) requested.getValue();
    }
    public final void setRequested(boolean value) {
        requested.setValue(value);
    }

    public final void request(
        Intent intent
    ){
        // A null intent, or an openMaintenance extra that is missing or false, leaves hof, stall
        // and the flag as they were.
        if (
            (intent != null) &&
            intent.getBooleanExtra("openMaintenance", false)
        ) {
            // A missing string extra yields null, so a request without one overwrites an earlier
            // value with null.
            hof = intent.getStringExtra("maintenanceHof");
            stall = intent.getStringExtra("maintenanceStall");
            // The flag is set last, so anything reacting to it already sees the new hof and stall.
            setRequested(true);
        }
    }
}
