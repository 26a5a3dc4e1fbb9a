/*
 * Keeps a label, an untyped payload and two ints, and on invoke forwards them with the two invoke
 * arguments. The target is MainActivityKt.pwChecklist when kind is 0 and
 * ThemeKt.sectionTitleWrapper otherwise.
 */
package de.ixmelix.eier;

// Composable restart callback with a label and payload; kind selects the target.
public final class LabelledBinaryAction implements a4.e_2 {
    public final int kind;
    public final String label;
    public final Object payload;
    public final int startIndex;
    public final int endIndex;

    /**
     * payload must match the chosen kind: a String for kind 0 and a c0.q_2 for any other kind.
     * Otherwise the cast in invoke throws ClassCastException.
     */
    public LabelledBinaryAction(String label, Object payload, int startIndex, int endIndex, int kind) {
        this.kind = kind;
        this.label = label;
        this.payload = payload;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                // startIndex and endIndex pass through unchanged in both branches.
                return MainActivityKt.pwChecklist(label, (String) payload, startIndex, endIndex, composer, flags);
            }
            default:
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                return ThemeKt.sectionTitleWrapper(label, (c0.q_2) payload, startIndex, endIndex, composer, flags);
        }
    }
}
