/*
 * Stores a state, a Maintenance, two flags, two callbacks and an index. On a two-argument invoke
 * it forwards them, plus the unboxed second argument, to MaintenanceDialog for kind 0 or to
 * MaintenanceDialogAgain otherwise.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;
import a4.e_2;

public final class MaintenanceLambda implements e_2 {
    public final AppState state;
    public final Maintenance maintenance;
    /**
     * Passed as separate boolean arguments, so the two flags keep the positions set by the
     * constructor: screenEnabled first, screenEnabled2 second.
     */
    public final boolean enabledA;
    public final boolean enabledB;
    public final a_2 onConfirm;
    public final a_2 onCancel;
    public final int index;
    // Selects which call invoke() dispatches to.
    public final int kind;

    public MaintenanceLambda(AppState screenState,
                             Maintenance screenMaintenance,
                             boolean screenEnabled, boolean screenEnabled2,
                             a_2 screenOnConfirm,
                             a_2 screenOnCancel, int screenIndex, int k) {
        super();
        this.kind = k;
        this.state = screenState;
        this.maintenance = screenMaintenance;
        this.enabledA = screenEnabled;
        this.enabledB = screenEnabled2;
        this.onConfirm = screenOnConfirm;
        this.onCancel = screenOnCancel;
        this.index = screenIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        switch (this.kind) {
            // The casts on state, maintenance and the callbacks apply to fields already declared
            // with those types, so only composer and changed are converted at run time.
            case 0:
                result = MaintenanceScreensKt.MaintenanceDialog((AppState) state, (Maintenance) maintenance, enabledA, enabledB, (a_2) onConfirm, (a_2) onCancel, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            default:
                result = MaintenanceScreensKt.MaintenanceDialogAgain((AppState) state, (Maintenance) maintenance, enabledA, enabledB, (a_2) onConfirm, (a_2) onCancel, index, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
