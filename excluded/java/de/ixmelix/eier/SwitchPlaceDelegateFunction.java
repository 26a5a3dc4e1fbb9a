/*
 * Captures an AppState, a value state, a Place and an a_2 action for a no-argument invoke. invoke
 * forwards all four, in that order, either to the review screen's click handler or to
 * WeatherKt.onPlaceSelected.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchPlaceDelegateFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final AppState state;
    public final Q.b0_2 valueState;
    public final Place place;
    public final a_2 action;

    /**
     * The two constructors take the same four types in different orders. This order, with
     * valueState second, selects variant 1 and the weather handler, so swapping argument order at
     * a call site switches the target.
     */
    public SwitchPlaceDelegateFunction(AppState state, Q.b0_2 valueState, Place place, a_2 action) {
        this.variant = 1;
        this.state = state;
        this.valueState = valueState;
        this.place = place;
        this.action = action;
    }

    /**
     * This order, with valueState last, selects variant 0 and the review screen handler.
     */
    public SwitchPlaceDelegateFunction(AppState state, Place place, a_2 action, Q.b0_2 valueState) {
        this.variant = 0;
        this.state = state;
        this.place = place;
        this.action = action;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return BelegeScreensKt$ReviewScreen$2.onClick(this.state, this.valueState, this.place, this.action);
            default:
                return WeatherKt.onPlaceSelected(this.state, this.valueState, this.place, this.action);
        }
    }
}
