/*
 * Implements a one-argument callback over four untyped slots, handleA to handleD. invoke casts the
 * slots to the types the handler for kind needs and passes the call argument last. Three
 * constructors fill the slots in different orders, so the slot a value ends up in depends on which
 * constructor built the object. The caller must pair each kind with slot contents of matching
 * types, since a mismatch only shows up as ClassCastException when invoke runs.
 */
package de.ixmelix.eier;

import java.util.List;
import java.util.Map;
import java.util.Set;

// One-argument callbacks over four captured values; kind selects the handler.
public final class MapAction implements a4.c_2 {
    public final int kind;
    public final Object handleA;
    public final Object handleB;
    public final Object handleC;
    public final Object handleD;

    /**
     * Maps lambda to handleB, eggField to handleA, undoField to handleD and redoField to handleC.
     * Java picks this constructor over the all-Object one whenever the second argument's static
     * type is AppState.
     */
    public MapAction(Object lambda, AppState eggField, Object undoField, Object redoField, int kind) {
        this.kind = kind;
        this.handleA = eggField;
        this.handleB = lambda;
        this.handleD = undoField;
        this.handleC = redoField;
    }

    /**
     * Sets kind 2 and arranges the slots for onRemindToggled: appState in handleA, targetHin in
     * handleB, slug in handleC and targetHhn in handleD.
     */
    public MapAction(AppState appState, d.i slug, Q.b0_2 targetHin, Q.b0_2 targetHhn) {
        this.kind = 2;
        this.handleA = appState;
        this.handleB = targetHin;
        this.handleC = slug;
        this.handleD = targetHhn;
    }

    /**
     * Maps field to handleB, field2 to handleD, field3 to handleC and field4 to handleA, so the
     * last argument, not the first, becomes handleA.
     */
    public MapAction(Object field, Object field2, Object field3, Object field4, int kind) {
        this.kind = kind;
        this.handleB = field;
        this.handleD = field2;
        this.handleC = field3;
        this.handleA = field4;
    }

    @Override
    public final Object invoke(Object obj1) {
        switch (kind) {
            case 0: {
                Q.b0_2 stateC = (Q.b0_2) this.handleC;
                String value = (String) obj1;
                return BirdsScreensKt$BirdEditScreen$3.onBreedChanged((Q.b0_2) this.handleB, (AppState) this.handleA, (Q.b0_2) this.handleD, stateC, value);
            }
            case 1: {
                // Kind 1 reads handleC as a Set and handleD as a Map, and casts the call argument
                // to z.o.
                Set set = (Set) this.handleC;
                z.o change = (z.o) obj1;
                return BirdsScreensKt$BirdsScreen$3.birdListContent((List) this.handleB, (AppState) this.handleA, (Map) this.handleD, set, change);
            }
            case 2: {
                boolean value2 = (Boolean) obj1;
                return MaintenanceScreensKt$MaintenanceScreen$3$1$1.onRemindToggled((AppState) this.handleA, (Q.b0_2) this.handleB, (d.i) this.handleC, (Q.b0_2) this.handleD, value2);
            }
            case 3: {
                String value3 = (String) obj1;
                Q.b0_2 stateD = (Q.b0_2) this.handleD;
                Q.b0_2 stateC2 = (Q.b0_2) this.handleC;
                return StallLocationKt$StallLocationDialog$3.onPasteCoords((Q.b0_2) this.handleB, stateD, stateC2, (Q.b0_2) this.handleA, value3);
            }
            case 4: {
                Q.Z_2 sourceB = (Q.Z_2) this.handleA;
                z.o change2 = (z.o) obj1;
                // Kind 4 reads handleC as a String, handleD as a Db and handleA as a Q.Z_2.
                return CatalogKt.breedListContent((List) this.handleB, (Db) this.handleD, (String) this.handleC, sourceB, change2);
            }
            // Every kind above 4 or below 0 lands here. The call argument is cast to ReceiptItem
            // and handleA to a Map.
            default: {
                Map itemSlugs = (Map) this.handleA;
                ReceiptItem item = (ReceiptItem) obj1;
                return RecsKt.receiptItemCsvRow((Beleg) handleB, (Map) handleD, (String) handleC, itemSlugs, item);
            }
        }
    }
}
