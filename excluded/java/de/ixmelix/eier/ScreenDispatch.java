/*
 * Implements a one-argument callback that passes an app state, a navigator, two Q.b0_2 values, a
 * Q.Z_2 and the call argument to one admin or admission handler chosen by kind. Kind 0 expects an
 * AdminGrant. Kinds 1 and 2, and any other value, expect an AdmissionRequest, so the call
 * argument's type must match the kind.
 */
package de.ixmelix.eier;

// Admin grant and admission request callbacks; kind selects the handler.
public final class ScreenDispatch implements a4.c_2 {
    public final int kind;
    public final AppState appState;
    /**
     * Stored as l4.E_2 but set only from q4.e_2 parameters; each case casts it back to q4.e_2.
     */
    public final l4.E_2 navigator;
    public final Q.b0_2 stateA;
    public final Q.Z_2 slotB;
    public final Q.b0_2 stateC;

    /**
     * Takes kind first and slotB second. The other constructor instead fixes kind 0.
     */
    public ScreenDispatch(int kind, Q.Z_2 slotB, Q.b0_2 stateA, Q.b0_2 stateC, AppState appState, q4.e_2 navigator) {
        this.kind = kind;
        this.appState = appState;
        this.navigator = navigator;
        this.stateA = stateA;
        this.slotB = slotB;
        this.stateC = stateC;
    }

    /**
     * Fixes kind 0, so objects built here always route to grantAction and need an AdminGrant
     * argument.
     */
    public ScreenDispatch(AppState appState, q4.e_2 navigator, Q.b0_2 stateA, Q.b0_2 stateC, Q.Z_2 slotB) {
        this.kind = 0;
        this.appState = appState;
        this.navigator = navigator;
        this.stateA = stateA;
        this.stateC = stateC;
        this.slotB = slotB;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                AdminGrant grant = (AdminGrant) obj;
                Q.b0_2 stateC = this.stateC;
                q4.e_2 navigator = (q4.e_2) this.navigator;
                // grantAction receives slotB after stateC, whereas the admission handlers receive
                // slotB before stateC.
                return AdminScreensKt.grantAction(appState, navigator, stateA, stateC, slotB, grant);
            }
            case 1: {
                AdmissionRequest req = (AdmissionRequest) obj;
                Q.Z_2 slotB = this.slotB;
                q4.e_2 navigator = (q4.e_2) this.navigator;
                return AdmissionScreensKt.openOwnAdmissionRequest(appState, navigator, stateA, slotB, this.stateC, req);
            }
            case 2: {
                AdmissionRequest req = (AdmissionRequest) obj;
                Q.Z_2 slotB = this.slotB;
                q4.e_2 navigator = (q4.e_2) this.navigator;
                return AdmissionScreensKt.cancelOwnAdmissionRequest(appState, navigator, stateA, slotB, this.stateC, req);
            }
            // Any kind other than 0, 1 or 2 routes the request to retryOwnAdmissionRequest.
            default: {
                AdmissionRequest req = (AdmissionRequest) obj;
                Q.Z_2 slotB = this.slotB;
                q4.e_2 navigator = (q4.e_2) this.navigator;
                return AdmissionScreensKt.retryOwnAdmissionRequest(appState, navigator, stateA, slotB, this.stateC, req);
            }
        }
    }
}
