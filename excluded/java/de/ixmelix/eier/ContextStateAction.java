/*
 * Zero-argument action binding a Context and a state holder: kind 0 calls openDatePicker, kind 1
 * calls pickExpiry, and anything else calls installReadyUpdate.
 */
package de.ixmelix.eier;

import a4.a_2;

import android.content.Context;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class ContextStateAction implements a_2 {

    public final int kind;

    public final Context context;
    public final Q.b0_2 state;

    public ContextStateAction(Context context, Q.b0_2 state, int kind) {
        this.kind = kind;
        this.context = context;
        this.state = state;
    }

    /**
     * The swapped parameter order selects this overload, which fixes kind to 2, so invoke always
     * reaches installReadyUpdate.
     */
    public ContextStateAction(Q.b0_2 state, Context context) {
        this.kind = 2;
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> EntryScreensKt$EditScreen$2.openDatePicker(state, context);
            case 1 -> MaintenanceScreensKt$MaintenanceDialog$4.pickExpiry(state, context);
            default -> UpdateScreensKt.installReadyUpdate(state, context);
        };
    }
}
