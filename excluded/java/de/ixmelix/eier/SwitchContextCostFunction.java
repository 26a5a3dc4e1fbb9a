/*
 * Bundles three no-argument callbacks that share a captured value state, Context and AppState.
 * invoke forwards all three, in the order valueState, context, state. Depending on variant, the
 * target is the review screen's confirm handler, its discard handler or the costs screen's save
 * handler.
 */
package de.ixmelix.eier;

import a4.a_2;

import android.content.Context;

public final class SwitchContextCostFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final Context context;
    public final AppState state;
    public final Q.b0_2 valueState;

    /**
     * The three-argument form fixes variant to 2, so it always reaches
     * FarmScreensKt$CostsScreen$4$5.onSave.
     */
    public SwitchContextCostFunction(Q.b0_2 valueState, Context context, AppState state) {
        this.variant = 2;
        this.context = context;
        this.state = state;
        this.valueState = valueState;
    }

    /**
     * With an explicit variant, 0 calls onConfirm and 1 calls onDiscard. Any other value, for
     * example 2 or 7, falls through to onSave.
     */
    public SwitchContextCostFunction(Q.b0_2 valueState, Context context, AppState state, int variant) {
        this.variant = variant;
        this.valueState = valueState;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return BelegeScreensKt$ReviewScreen$3$1$1$1.onConfirm(this.valueState, this.context, this.state);
            case 1:
                return BelegeScreensKt$ReviewScreen$3$1$1$1.onDiscard(this.valueState, this.context, this.state);
            default:
                return FarmScreensKt$CostsScreen$4$5.onSave(this.valueState, this.context, this.state);
        }
    }
}
