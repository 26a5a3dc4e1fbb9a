/*
 * Holds six values captured at construction. On each single-argument invoke, it forwards them,
 * plus the argument cast to z.o, to BelegeScreensKt$ReviewScreen$3.content and returns that call's
 * result.
 */
package de.ixmelix.eier;

import android.content.Context;

import java.util.List;

public final class ReviewCaptureFunction implements a4.c_2 {
    public final AppState state;
    public final Q.b0_2 firstState;
    public final Context context;
    public final Q.b0_2 secondState;
    public final Q.b0_2 thirdState;
    public final List items;

    public ReviewCaptureFunction(AppState state, Q.b0_2 firstState, Context context, Q.b0_2 secondState, List items, Q.b0_2 thirdState) {
        this.state = state;
        this.firstState = firstState;
        this.context = context;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.items = items;
    }

    @Override
    public final Object invoke(Object arg) {
        // The constructor receives items before thirdState, but this call passes thirdState before
        // items. The order here must follow the target's parameters, not the constructor's.
        return BelegeScreensKt$ReviewScreen$3.content(this.state,
                this.firstState,
                this.context,
                this.secondState,
                this.thirdState,
                this.items,
                (z.o) arg);
    }
}
