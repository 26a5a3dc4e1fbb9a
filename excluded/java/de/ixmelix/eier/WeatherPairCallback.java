/*
 * Forwards a captured state, source and index, plus the Composer and int it is called with, to one
 * of three recompose functions. The source slot is untyped because its type depends on kind.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

/** Merged two-argument lambdas; {@code kind} selects which body runs. */
public final class WeatherPairCallback implements Function2 {

    public final int kind;
    public final AppState state;
    /**
     * Read as a Function0 for kinds 0 and 1 and as a Screen.Edit for every other kind. An object
     * of the wrong type fails with ClassCastException in invoke.
     */
    public final Object source;
    public final int index;

    public WeatherPairCallback(AppState state, Object source, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.source = source;
        this.index = index;
    }

    @Override
    public Object invoke(Object first, Object second) {
        // Local copy of the selector. The field is final, so both hold the same value.
        int kind = this.kind;
        Composer composer = (Composer) first;
        int selector = (Integer) second;
        switch (kind) {
            case 0: return WeatherKt.recomposeLocationDialogScope(state, (Function0) source, index, composer, selector);
            case 1: return WeatherKt.recomposeLocationDialogAt(state, (Function0) source, index, composer, selector);
            default: return EntryScreensKt.recomposeEditScreen(state, (Screen.Edit) source, index, composer, selector);
        }
    }
}
