/*
 * A two-argument function object for the admin screens. It captures an AppState, a scope, two
 * value states and an index state. On invoke, it passes these plus its arguments to onTargetAction
 * for variant 0, where the first argument is an AdminTarget, or otherwise to onReportAction, where
 * it is a BugReport.
 */
package de.ixmelix.eier;

public final class SwitchTwoArgFunction implements a4.e_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final AppState state;
    public final l4.E_2 scope;
    public final Q.b0_2 firstState;
    public final Q.b0_2 secondState;
    public final Q.Z_2 indexState;

    /**
     * The caller supplies variant, and it must agree with the type of the first argument later
     * passed to invoke. Otherwise the cast to AdminTarget or BugReport throws ClassCastException.
     */
    public SwitchTwoArgFunction(
            int variant,
            Q.Z_2 indexState,
            Q.b0_2 firstState,
            Q.b0_2 secondState,
            AppState state,
            q4.e_2 scope) {
        this.variant = variant;
        this.state = state;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                return AdminScreensKt.onTargetAction(this.state,
                        this.scope,
                        this.firstState,
                        this.secondState,
                        this.indexState,
                        (AdminTarget) first,
                        (String) second);
            // Any variant other than 0 reaches here. The second argument is cast to String in both
            // branches.
            default:
                return AdminScreensKt.onReportAction(this.state,
                        this.scope,
                        this.firstState,
                        this.secondState,
                        this.indexState,
                        (BugReport) first,
                        (String) second);
        }
    }
}
