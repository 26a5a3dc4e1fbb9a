/*
 * Captures an a4.c_2 callback and a value state. On invoke, it passes them to the item editor's
 * click handler for variant 0, or to the stall picker's click handler for any other variant.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchNoArgPairFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final a4.c_2 callback;
    public final Q.b0_2 valueState;

    public SwitchNoArgPairFunction(Q.b0_2 valueState, int variant, a4.c_2 callback) {
        this.variant = variant;
        this.callback = callback;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The callback goes first here, although the constructor takes valueState first.
                return BelegeScreensKt$ItemEditor$1$1$2$4$4.onClick(this.callback, this.valueState);
            default:
                return BelegeScreensKt$StallPicker$1$4.onClick(this.callback, this.valueState);
        }
    }
}
