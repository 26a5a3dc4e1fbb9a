/*
 * A single-argument function object whose variant picks one of eight handlers. The two Object
 * slots carry different captured types per variant, and invoke casts them, together with the
 * argument, to the types that handler takes. A mismatch therefore surfaces as ClassCastException
 * at call time, not at construction.
 */
package de.ixmelix.eier;

import Q.I_2;

import android.net.Uri;

public final class SwitchOneArgFunction implements a4.c_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * The generic form leaves it to the caller to pair variant with matching values. For example,
     * variant 2 needs an AppState in first and an Entry in second, and invoke then expects a
     * String argument.
     */
    public SwitchOneArgFunction(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes variant 5 and stores the scope in second and the value state in first, the reverse of
     * the parameter order. That is exactly how case 5 reads them.
     */
    public SwitchOneArgFunction(l4.E_2 scope, Q.b0_2 valueState) {
        this.variant = 5;
        this.second = scope;
        this.first = valueState;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                return BelegeScreensKt$ItemEditor$1.onTextChange((Q.b0_2) this.first,
                        (a4.c_2) this.second,
                        (String) arg);
            case 1:
                return BirdsScreensKt$BirdEditScreen$3$1$8.onValueChange((Q.b0_2) this.first,
                        (Q.b0_2) this.second,
                        (String) arg);
            case 2:
                return EntryScreensKt$EditScreen$2.onTextChange((AppState) this.first,
                        (Entry) this.second,
                        (String) arg);
            case 3:
                return EntryScreensKt$EditScreen$2.onCountChange((a0.t_2) this.first,
                        (String) this.second,
                        (Integer) arg);
            case 4:
                return FarmScreensKt$StockScreen$2$1$3.onIndexSelected((AppState) this.first,
                        (Q.Z_2) this.second,
                        (Integer) arg);
            case 5:
                return UpdateScreensKt$UpdateFlow$start$1$f$1.onProgress((l4.E_2) this.second,
                        (Q.b0_2) this.first,
                        (Float) arg);
            case 6:
                return MainActivityKt.onDisposableEffect((AppState) this.first,
                        (String) this.second,
                        (I_2) arg);
            // Variants 7 and above, and negatives, land here. They expect an AppState in first, an
            // a4.c_2 in second and a Uri argument.
            default:
                return MainActivityKt.onUriPicked((AppState) this.first,
                        (a4.c_2) this.second,
                        (Uri) arg);
        }
    }
}
