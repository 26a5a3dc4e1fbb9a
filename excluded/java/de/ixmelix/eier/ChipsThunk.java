/*
 * Binds a chip label and a one-argument action into a no-argument callback. On invoke it passes
 * both to one of two static helpers.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Merged lambdas without arguments; {@code kind} selects which body runs. */
public final class ChipsThunk implements Function0 {

    public final int kind;
    public final Function1 action;
    public final String text;

    public ChipsThunk(int kind,
            String text,
            Function1 action) {
        this.kind = kind;
        this.action = action;
        this.text = text;
    }

    @Override
    public Object invoke() {
        // Kind 0 uses FarmScreensKt$Chips$3.onOptionClick. Every other value, including negatives,
        // goes to FarmScreensKt.selectChip.
        switch (kind) {
            case 0: return FarmScreensKt$Chips$3.onOptionClick(action, text);
            default: return FarmScreensKt.selectChip(action, text);
        }
    }
}
