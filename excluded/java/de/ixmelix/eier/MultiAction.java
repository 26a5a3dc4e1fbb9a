/*
 * Implements a one-argument callback over three untyped values, source, item and state. invoke
 * casts them per kind and calls one of eight handlers, passing the call argument last. The general
 * constructor accepts any kind, while the typed one fixes kind 6 for registerLifecycleObserver.
 * For each kind the caller must supply values of the types that case casts to, because a mismatch
 * only fails at invoke.
 */
package de.ixmelix.eier;

import android.content.Context;

import java.time.LocalDate;

// One-argument callbacks over three captured values; kind selects the handler.
public final class MultiAction implements a4.c_2 {
    public final int kind;
    public final Object source;
    public final Object item;
    public final Object state;

    /**
     * Stores the values in parameter order with no type checks.
     */
    public MultiAction(Object source, Object item, Object state, int kind) {
        this.kind = kind;
        this.source = source;
        this.item = item;
        this.state = state;
    }

    /**
     * item comes first in the parameter list here but still lands in the item field. Case 6
     * therefore reads the lifecycle object from item and the AppState from source.
     */
    public MultiAction(androidx.lifecycle.w_2 item, AppState source, Q.b0_2 state) {
        this.kind = 6;
        this.item = item;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj1) {
        // Kinds 0, 1 and 5 read source as AppState, kind 2 as EggAssignState, kind 3 as Q.b0_2,
        // kind 4 as LocalDate and the default as Context.
        switch (kind) {
            case 0: {
                Q.Z_2 sourceRef = (Q.Z_2) this.state;
                String str = (String) obj1;
                return BirdsScreensKt$BirdEditScreen$3.onPlumageRemoved((AppState) this.source, (Bird) this.item, sourceRef, str);
            }
            case 1: {
                Q.b0_2 booleanState = (Q.b0_2) this.state;
                z.o change = (z.o) obj1;
                return BirdsScreensKt$BirdEditScreen$3.buildColorRow((AppState) this.source, (Q.b0_2) this.item, booleanState, change);
            }
            case 2: {
                Q.b0_2 booleanState = (Q.b0_2) this.state;
                i0.c_2 gesture = (i0.c_2) obj1;
                return EggIdScreensKt$EggAssignSection$4$1$1.pickNearestEgg((EggAssignState) this.source, (v0.t_2) this.item, booleanState, gesture);
            }
            case 3: {
                String value = (String) obj1;
                Q.b0_2 booleanState = (Q.b0_2) this.state;
                return StallLocationKt$StallLocationDialog$3.onManualInputChanged((Q.b0_2) this.source, (Q.b0_2) this.item, booleanState, value);
            }
            case 4: {
                B.O_2 repository = (B.O_2) this.state;
                LocalDate localDate = (LocalDate) obj1;
                // Kind 4 is the only case that reads state as B.O_2 instead of Q.b0_2.
                return MainActivityKt.dayDetail((LocalDate) this.source, (l4.E_2) this.item, repository, localDate);
            }
            case 5: {
                boolean value = (Boolean) obj1;
                return MainActivityKt.photoCallback((AppState) this.source, (a4.c_2) this.item, (Q.b0_2) this.state, value);
            }
            case 6: {
                Q.b0_2 booleanState = (Q.b0_2) this.state;
                Q.I_2 scopeRef = (Q.I_2) obj1;
                return MaintenanceScreensKt.registerLifecycleObserver((androidx.lifecycle.w_2) this.item, (AppState) this.source, booleanState, scopeRef);
            }
            // Any kind above 6 or below 0 reaches this branch. The call argument must be an f.a_2
            // and item an UpdateInfo.
            default: {
                Q.b0_2 booleanState = (Q.b0_2) this.state;
                f.a_2 launcher = (f.a_2) obj1;
                return UpdateScreensKt.installDownloadedUpdate((Context) this.source, (UpdateInfo) this.item, booleanState, launcher);
            }
        }
    }
}
