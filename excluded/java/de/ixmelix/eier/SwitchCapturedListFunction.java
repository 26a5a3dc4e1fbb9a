/*
 * Packs four different content calls into one a4.c_2 implementation. Each of the four constructors
 * fixes variant to 0, 1, 2 or 3 and fills the shared Object-typed slots with that call's captured
 * values. invoke then casts those slots back and forwards them, with its single argument cast to
 * z.o, to the matching target. Only the constructor links variant to the types held in first
 * through fourth, so a slot filled with one type and read by another branch fails with
 * ClassCastException.
 */
package de.ixmelix.eier;

import app.lambdas.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SwitchCapturedListFunction implements a4.c_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    /**
     * These slots change runtime type with variant. first is a List for variants 0, 1 and 3 but a
     * Q.b0_2 for 2. second is a List, List, Q.b0_2 or ArrayList, third is a Place, Q.Z_2, Place or
     * Q.b0_2, and fourth is a Map, Map, Q.Z_2 or i, for variants 0 to 3 in turn.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final AppState state;
    public final Q.b0_2 firstState;
    public final Q.b0_2 secondState;

    /**
     * Variant 1, the sales content. The Q.Z_2 argument lands in third and the Map in fourth, which
     * is where the case 1 branch reads them.
     */
    public SwitchCapturedListFunction(Q.Z_2 third, List first, Map fourth, AppState state, List second, Q.b0_2 firstState, Q.b0_2 secondState) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.state = state;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    /**
     * Variant 0, the costs content. Unlike variant 1, this stores a Place in third.
     */
    public SwitchCapturedListFunction(Q.b0_2 firstState, List first, List second, Map fourth, AppState state, Place third, Q.b0_2 secondState) {
        this.variant = 0;
        this.first = first;
        this.state = state;
        this.firstState = firstState;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.secondState = secondState;
    }

    /**
     * Variant 2, the admission list. Here first and second hold Q.b0_2 values and fourth holds a
     * Q.Z_2, so neither of the slots that hold lists in other variants holds one here.
     */
    public SwitchCapturedListFunction(AppState state, Place third, Q.b0_2 firstState, Q.b0_2 secondState, Q.b0_2 first, Q.b0_2 second, Q.Z_2 fourth) {
        this.variant = 2;
        this.state = state;
        this.third = third;
        this.firstState = firstState;
        this.secondState = secondState;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Variant 3, the maintenance list. second is declared as ArrayList here, so the ArrayList cast
     * in the default branch succeeds.
     */
    public SwitchCapturedListFunction(List first, ArrayList second, AppState state, i fourth, Q.b0_2 firstState, Q.b0_2 secondState, Q.b0_2 third) {
        this.variant = 3;
        this.first = first;
        this.second = second;
        this.state = state;
        this.fourth = fourth;
        this.firstState = firstState;
        this.secondState = secondState;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only 0, 1 and 2 are matched explicitly. Since the constructors only ever set 0 to 3, the
        // default branch is reached by variant 3.
        switch (this.variant) {
            case 0: {
                return FarmScreensKt$CostsScreen$3.content((List) this.first,
                        this.state,
                        this.firstState,
                        (List) this.second,
                        (Map) this.fourth,
                        (Place) this.third,
                        this.secondState,
                        (z.o) arg);
            }
            case 1: {
                return FarmScreensKt$SalesScreen$4.content((List) this.first,
                        (List) this.second,
                        (Q.Z_2) this.third,
                        (Map) this.fourth,
                        this.state,
                        this.firstState,
                        this.secondState,
                        (z.o) arg);
            }
            case 2: {
                return AdmissionScreensKt.admissionListContent(this.state,
                        (Place) this.third,
                        this.firstState,
                        this.secondState,
                        (Q.b0_2) this.first,
                        (Q.b0_2) this.second,
                        (Q.Z_2) this.fourth,
                        (z.o) arg);
            }
            default: {
                // Reading second as a List and then an ArrayList works only because the variant 3
                // constructor accepted an ArrayList for it.
                return MaintenanceScreensKt.maintenanceListContent((List) this.first,
                        (ArrayList) (List) this.second,
                        this.state,
                        (i) this.fourth,
                        this.firstState,
                        this.secondState,
                        (Q.b0_2) this.third,
                        (z.o) arg);
            }
        }
    }
}
