/*
 * Holds a state, a date and an index and, on a two-argument invoke, forwards them with the
 * composer and unboxed second argument to one of seven screen functions chosen by kind. All
 * branches share the same argument shape, so only kind decides which function runs.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.e_2;

import java.time.LocalDate;

public final class ScreenRouteLambda implements e_2 {
    public final AppState state;
    public final LocalDate date;
    /**
     * Passed unchanged to every branch; this class never reads it itself.
     */
    public final int index;
    // Selects which call invoke() dispatches to.
    public final int kind;

    public ScreenRouteLambda(AppState screenState, LocalDate screenDate, int screenIndex,
                             int k) {
        super();
        // Any int is stored; 0 to 5 pick a named branch and every other value falls through to
        // hensEditor.
        this.kind = k;
        this.state = screenState;
        this.date = screenDate;
        this.index = screenIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        switch (this.kind) {
            case 0:
                // state and date already have their declared types, so only composer and changed
                // are converted at run time.
                result = BrokenScreensKt.recomposeBrokenDaySection((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 1:
                result = BrokenScreensKt.recomposeBrokenDaySectionAgain((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 2:
                result = EntryScreensKt.recomposeDayScreen((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 3:
                result = EntryScreensKt.recomposeDayScreenCopy((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 4:
                result = MainActivityKt.hensEditor2((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 5:
                result = MainActivityKt.hensDetail((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
            default:
                result = MainActivityKt.hensEditor((AppState) state, date, index, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
