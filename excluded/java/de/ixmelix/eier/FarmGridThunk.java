/*
 * Captures everything a sale needs when the callback is built and replays it on every invoke.
 * There is no selector: each call forwards the same nine captured values, in constructor order, to
 * FarmScreensKt.saveSale.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;

import runtime.BooleanState;

import java.util.LinkedHashMap;
import java.util.Map;

/** Lambda that forwards its captured values to {@code FarmScreensKt.saveSale}. */
public final class FarmGridThunk implements Function0 {

    /**
     * Declared as Map, but only ever assigned from the LinkedHashMap constructor parameter, which
     * is why the downcast in invoke holds.
     */
    public final Map values;
    public final boolean enabled;
    public final AppState state;
    public final Double amount;
    public final BooleanState first;
    public final BooleanState second;
    public final BooleanState third;
    public final BooleanState fourth;
    public final BooleanState fifth;

    public FarmGridThunk(LinkedHashMap values,
            boolean enabled,
            AppState state,
            Double amount,
            BooleanState first,
            BooleanState second,
            BooleanState third,
            BooleanState fourth,
            BooleanState fifth) {
        this.values = values;
        this.enabled = enabled;
        this.state = state;
        this.amount = amount;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public Object invoke() {
        // Calling this twice calls saveSale twice with identical arguments. The five BooleanState
        // holders are passed as objects, so saveSale gets the holders themselves and not values
        // frozen at construction.
        return FarmScreensKt.saveSale((LinkedHashMap) values, enabled, state, amount, first, second, third, fourth, fifth);
    }
}
