/*
 * Stores a subject, a label and a flag and, on a no-argument invoke, calls one of three handlers
 * with them. subject and label are typed Object because their contents differ by constructor: a
 * t_2 and a String for kinds 0 and 1, and a c_2 and a b0_2 for kind 2.
 */
package de.ixmelix.eier;

import a0.t_2;

import a4.a_2;
import a4.c_2;

import Q.b0_2;

public final class ToggleActionLambda implements a_2 {
    public final Object subject;
    public final Object label;
    public final boolean enabled;
    // Selects which call invoke() dispatches to.
    public final int kind;

    public ToggleActionLambda(t_2 state, String label, boolean enabled, int k) {
        super();
        this.kind = k;
        this.subject = state;
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * Fixes kind 2; the boolean comes first here and the default branch passes it first, while
     * kinds 0 and 1 pass it last.
     */
    public ToggleActionLambda(boolean data, c_2 onSelect,
                              b0_2 selectedRangePickerKey) {
        super();
        this.kind = 2;
        this.enabled = data;
        this.subject = onSelect;
        this.label = selectedRangePickerKey;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = MainActivityKt$HomeScreen$3$1$1$4$1.selectCloseFab
                        ((t_2) subject, (String) label, enabled);
                break;
            case 1:
                result = MainActivityKt$HomeScreen$3$1$1$4$2$1.selectCloseMerge
                        ((t_2) subject, (String) label, enabled);
                break;
            default:
                result = PlumageKt$PlumagePicker$2$1$3.applySelection
                        (enabled, (c_2) subject, (b0_2) label);
                break;
        }
        return result;
    }
}
