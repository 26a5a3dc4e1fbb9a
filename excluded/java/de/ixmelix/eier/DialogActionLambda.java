/*
 * Captures a state, a Take, a callback and an index, and on a two-argument invoke passes them with
 * the unboxed second argument to one of two BrokenScreensKt functions chosen by kind.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;
import a4.e_2;

public final class DialogActionLambda implements e_2 {
    public final AppState state;
    public final Take take;
    public final a_2 callback;
    public final int index;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * The last argument is kind: only 0 reaches showBrokenLossDialog, and every other value
     * reaches showBrokenLossDialogReceived.
     */
    public DialogActionLambda(AppState screenState, Take screenTake,
                              a_2 screenCallback, int screenIndex, int k) {
        super();
        this.kind = k;
        this.state = screenState;
        this.take = screenTake;
        this.callback = screenCallback;
        this.index = screenIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        switch (this.kind) {
            case 0:
                result = BrokenScreensKt.showBrokenLossDialog((AppState) state, (Take) take, (a_2) callback, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            // The second invoke argument must be a non-null Integer, or the unboxing throws.
            default:
                result = BrokenScreensKt.showBrokenLossDialogReceived((AppState) state, (Take) take, (a_2) callback, index, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
