/*
 * Stores a text, a number, a c_2 callback, one extra object and two ints, and on invoke forwards
 * them to either an egg-amount field or a stepper function. The constructor used fixes kind, so
 * each instance only ever takes one branch. The extra field changes type with that branch: a
 * String for kind 0 and a q_2 for kind 1.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.c_2;
import a4.e_2;

import c0.q_2;

public final class DialogLambda implements e_2 {
    public final String text;
    public final int number;
    public final c_2 callback;
    public final Object extra;
    public final int extraA;
    public final int extraB;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * Chosen when the fourth argument is a q_2; this overload hard-codes kind 1, the stepper
     * branch, which casts extra back to q_2.
     */
    public DialogLambda(String message, int keyCode, c_2 onNumberChanged,
                        q_2 themeStyle, int action, int changedB) {
        super();
        this.kind = 1;
        this.text = message;
        this.number = keyCode;
        this.callback = onNumberChanged;
        this.extra = themeStyle;
        this.extraA = action;
        this.extraB = changedB;
    }

    /**
     * Takes the plural name as a String before the amount and hard-codes kind 0; extraA and extraB
     * keep the same last two positions in both overloads and reach both targets in that order.
     */
    public DialogLambda(String message, String eggTypeNamePlural, int amount,
                        c_2 onAmountChanged,
                        int dialogWidth, int changedB) {
        super();
        this.kind = 0;
        this.text = message;
        this.extra = eggTypeNamePlural;
        this.number = amount;
        this.callback = onAmountChanged;
        this.extraA = dialogWidth;
        this.extraB = changedB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        switch (this.kind) {
            case 0:
                result = BrokenScreensKt.recomposeEggAmountField(this.text, (String) extra, number, callback, extraA, extraB, (n_2) composer, ((Integer) changed).intValue());
                break;
            default:
                result = UtilKt.stepperComposable(this.text, number, callback, (q_2) extra, extraA, extraB, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
