/*
 * Wraps two a_2 actions in a no-argument a_2. When invoked, it hands both to the edit dialog's
 * dismiss handler for variant 0, or to its click handler otherwise, and returns that handler's
 * result.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchNoArgDelegateFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final a_2 firstAction;
    public final a_2 secondAction;

    public SwitchNoArgDelegateFunction(a_2 firstAction, a_2 secondAction, int variant) {
        this.variant = variant;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return FarmScreensKt$EditDialog$1.onDismiss(this.firstAction, this.secondAction);
            default:
                // Any variant other than 0, such as 1 or -1, takes this branch.
                return FarmScreensKt$EditDialog$2$1.onClick(this.firstAction, this.secondAction);
        }
    }
}
