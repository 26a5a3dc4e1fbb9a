/*
 * Keeps the state, location, action and index of a location-name dialog. When called with a
 * Composer and an int selector, it calls one of two WeatherKt functions with all six values.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

/** Merged two-argument lambdas; {@code kind} selects which body runs. */
public final class WeatherCallback implements Function2 {

    public final int kind;
    public final AppState state;
    public final HofLoc location;
    public final Function0 action;
    public final int index;

    public WeatherCallback(AppState state,
            HofLoc location,
            Function0 action,
            int index,
            int kind) {
        this.kind = kind;
        this.state = state;
        this.location = location;
        this.action = action;
        this.index = index;
    }

    @Override
    public Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int selector = (Integer) second;
        // Kind 0 calls recomposeLocNameDialogScope and any other kind calls
        // recomposeLocNameDialogAt. The second argument is unboxed from Integer, so it must not be
        // null.
        switch (kind) {
            case 0: return WeatherKt.recomposeLocNameDialogScope(state, location, action, index, composer, selector);
            default: return WeatherKt.recomposeLocNameDialogAt(state, location, action, index, composer, selector);
        }
    }
}
