/*
 * Captures an index and an action, and on invoke calls UtilKt.decrement or UtilKt.increment with
 * both.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class UtilThunk implements Function0 {

    public final int kind;
    public final int index;
    public final Function1 action;

    /**
     * The overload chooses the direction. Index first gives kind 0, which calls decrement. Action
     * first, in the next constructor, gives kind 1, which calls increment.
     */
    public UtilThunk(int index,
            Function1 action) {
        this.kind = 0;
        this.index = index;
        this.action = action;
    }

    public UtilThunk(Function1 action,
            int index) {
        this.kind = 1;
        this.action = action;
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return UtilKt.decrement(index, action);
            default: return UtilKt.increment(index, action);
        }
    }
}
