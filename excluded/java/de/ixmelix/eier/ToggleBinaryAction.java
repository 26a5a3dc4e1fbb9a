/*
 * Keeps two untyped values, a flag, an a4.f_2 callback and two ints. On invoke it casts the
 * untyped values for one of two targets: MainActivityKt.topBar for kind 0 and ThemeKt.eCardWrapper
 * for any other kind.
 */
package de.ixmelix.eier;

// Composable restart callback with a flag and a three-argument callback; kind selects the target.
public final class ToggleBinaryAction implements a4.e_2 {
    public final int kind;
    public final Object state;
    public final Object label;
    public final boolean flag;
    public final a4.f_2 callback;
    public final int first;
    public final int second;

    /**
     * For kind 0, state must be an AppState and label a String. For any other kind, state must be
     * a c0.q_2 and label an a4.a_2, or invoke throws ClassCastException.
     */
    public ToggleBinaryAction(Object state, Object label, boolean flag, a4.f_2 callback, int first, int second, int kind) {
        this.kind = kind;
        this.state = state;
        this.label = label;
        this.flag = flag;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                // flag, callback, first and second pass through identically in both branches,
                // followed by the two invoke arguments.
                return MainActivityKt.topBar((AppState) state, (String) label, flag, callback, first, second, composer, flags);
            }
            default:
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                return ThemeKt.eCardWrapper((c0.q_2) state, (a4.a_2) label, flag, callback, first, second, composer, flags);
        }
    }
}
