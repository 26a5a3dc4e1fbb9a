/*
 * Captures a callback, a text and a value state for a no-argument invoke. invoke forwards them as
 * valueState, callback, text to one of three selection handlers in the item editor and sub-picker
 * code.
 */
package de.ixmelix.eier;

import a4.a_2;

public final class SwitchNoArgTripleFunction implements a_2 {
    // Selects which call invoke() dispatches to.
    public final int variant;
    public final a4.c_2 callback;
    public final String text;
    public final Q.b0_2 valueState;

    public SwitchNoArgTripleFunction(a4.c_2 callback, String text, Q.b0_2 valueState, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.text = text;
        this.valueState = valueState;
    }

    /**
     * The three-argument form, with text first, fixes variant to 2 and so always reaches
     * BelegeScreensKt$SubPicker$2$2.onSelect.
     */
    public SwitchNoArgTripleFunction(String text, a4.c_2 callback, Q.b0_2 valueState) {
        this.variant = 2;
        this.text = text;
        this.callback = callback;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // With the four-argument constructor, 0 selects this handler and 1 selects the
                // first sub-picker handler. Any other value reaches the same handler as the
                // three-argument form.
                return BelegeScreensKt$ItemEditor$1$1$2$1$4.onSelect(this.valueState, this.callback, this.text);
            case 1:
                return BelegeScreensKt$SubPicker$1$4.onSelect(this.valueState, this.callback, this.text);
            default:
                return BelegeScreensKt$SubPicker$2$2.onSelect(this.valueState, this.callback, this.text);
        }
    }
}
