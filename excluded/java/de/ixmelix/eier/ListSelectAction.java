/*
 * Holds the app state, a B.O_2 owner, a list, two no-argument callbacks and an index. On invoke it
 * passes all of them, plus the two invoke arguments, to MainActivityKt.dayPager when kind is 0 or
 * to dayPager2 otherwise. Both targets take the same parameter list, so kind only picks which one
 * runs.
 */
package de.ixmelix.eier;

import java.util.List;

// Composable restart callback for the day pager; kind selects the variant.
public final class ListSelectAction implements a4.e_2 {
    public final int kind;
    public final AppState appState;
    public final B.O_2 owner;
    public final List items;
    public final a4.a_2 onSelect;
    public final a4.a_2 onCancel;
    public final int index;

    /**
     * The two callbacks are stored without being called; they only travel on to the target
     * function.
     */
    public ListSelectAction(AppState appState, B.O_2 owner, List items, a4.a_2 onSelect, a4.a_2 onCancel, int index, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.owner = owner;
        this.items = items;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Any kind other than 0, including negative values, selects dayPager2.
        switch (kind) {
            case 0: {
                Q.n_2 composer = (Q.n_2) arg1;
                int flags = (Integer) arg2;
                return MainActivityKt.dayPager(appState, owner, items, onSelect, onCancel, index, composer, flags);
            }
            default:
                Q.n_2 composer = (Q.n_2) arg1;
                int flags = (Integer) arg2;
                return MainActivityKt.dayPager2(appState, owner, items, onSelect, onCancel, index, composer, flags);
        }
    }
}
