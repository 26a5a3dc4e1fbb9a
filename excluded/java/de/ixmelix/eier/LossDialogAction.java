/*
 * Captures a state, place, take, three b0_2 values, a dismiss callback and a note, and on a
 * no-argument invoke passes all eight in the same order to one of two BrokenScreensKt loss-dialog
 * handlers. kind 0 picks the first handler and every other value picks the second.
 */
package de.ixmelix.eier;

import Q.b0_2;

import a4.a_2;

public final class LossDialogAction implements a_2 {
    public final AppState state;
    public final Place place;
    public final Take take;
    public final b0_2 lossCount;
    public final b0_2 lossTotal;
    public final b0_2 lossLimit;
    public final a_2 onDismiss;
    public final b0_2 note;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * Arguments map one-to-one onto fields in declaration order, with kind last; both branches
     * read the same eight fields, so changing kind only changes which handler runs.
     */
    public LossDialogAction(AppState screenState, Place place, Take take, b0_2 lossCount,
                            b0_2 lossTotal, b0_2 lossLimit, a_2 onDismiss,
                            b0_2 note, int k) {
        super();
        this.kind = k;
        this.state = screenState;
        this.place = place;
        this.take = take;
        this.lossCount = lossCount;
        this.lossTotal = lossTotal;
        this.lossLimit = lossLimit;
        this.onDismiss = onDismiss;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = BrokenScreensKt$BrokenLossDialog$1.invoke
                        (state, place, take, lossCount, lossTotal, lossLimit, onDismiss, note);
                break;
            default:
                result = BrokenScreensKt$BrokenLossDialog$2$1.invoke
                        (state, place, take, lossCount, lossTotal, lossLimit, onDismiss, note);
                break;
        }
        return result;
    }
}
