/*
 * Keeps a title, hint, action and index. When called with a Composer and an int, it passes them to
 * FarmScreensKt.renderTxtField or MainActivityKt.passwordField.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

/** Merged two-argument lambdas; {@code kind} selects which body runs. */
public final class ScreenPairCallback implements Function2 {

    public final int kind;
    public final String title;
    public final Function1 action;
    public final String hint;
    public final int index;

    /**
     * Parameter order decides the kind. Title, action, hint here gives kind 1, the passwordField
     * path, while the next constructor's title, hint, action gives kind 0, the renderTxtField
     * path. Swapping the String and Function1 arguments at a call site therefore switches the
     * renderer.
     */
    public ScreenPairCallback(String title,
            Function1 action,
            String hint,
            int index) {
        this.kind = 1;
        this.title = title;
        this.action = action;
        this.hint = hint;
        this.index = index;
    }

    public ScreenPairCallback(String title,
            String hint,
            Function1 action,
            int index) {
        this.kind = 0;
        this.title = title;
        this.hint = hint;
        this.action = action;
        this.index = index;
    }

    @Override
    public Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        // Unboxing cast: a null second argument throws NullPointerException before either renderer
        // runs.
        int selector = (Integer) second;
        switch (kind) {
            case 0: return FarmScreensKt.renderTxtField(title, action, hint, index, composer, selector);
            default: return MainActivityKt.passwordField(title, action, hint, index, composer, selector);
        }
    }
}
