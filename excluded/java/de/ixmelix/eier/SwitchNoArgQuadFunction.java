/*
 * Holds an AppState and two value states. On each no-argument invoke, it passes all three in
 * constructor order to one of four handlers chosen by variant: a costs confirm, a photo storage
 * confirm, a settings click, or FarmScreensKt.applyDialogValues.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchNoArgQuadFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final AppState state;
    public final Q.b0_2 firstState;
    public final Q.b0_2 secondState;

    public SwitchNoArgQuadFunction(AppState state, Q.b0_2 firstState, Q.b0_2 secondState, int variant) {
        this.variant = variant;
        this.state = state;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return FarmScreensKt$CostsScreen$2$1$3.onConfirm(this.state, this.firstState, this.secondState);
            case 1:
                return SettingsScreenKt$PhotoStorageSection$4.onConfirm(this.state, this.firstState, this.secondState);
            case 2:
                return SettingsScreenKt$SettingsScreen$2$1$13.onClick(this.state, this.firstState, this.secondState);
            default:
                // Reached for variant 3 and for any value outside 0 to 2.
                return FarmScreensKt.applyDialogValues(this.state, this.firstState, this.secondState);
        }
    }
}
