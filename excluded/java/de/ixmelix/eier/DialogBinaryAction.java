/*
 * Stores a title, three untyped values and two ints, and on invoke casts the untyped values to the
 * types needed by one of four target functions selected by kind. The same three slots carry
 * different types per kind: label is a String or a List, hint is a String or an a4.c_2, and style
 * is a c0.q_2, an a4.c_2 or an a4.a_2. The constructor's caller must pair each kind with values of
 * matching types, because the casts happen only at invoke.
 */
package de.ixmelix.eier;

import java.util.List;

// Composable restart callback with a title and three untyped arguments; kind selects the target.
public final class DialogBinaryAction implements a4.e_2 {
    public final int kind;
    public final String title;
    public final Object label;
    public final Object hint;
    public final Object style;
    public final int indexA;
    public final int indexB;

    /**
     * No types are checked here, so a mismatch surfaces as ClassCastException on the first invoke.
     */
    public DialogBinaryAction(String title, Object label, Object hint, Object style, int indexA, int indexB, int kind) {
        this.kind = kind;
        this.title = title;
        this.label = label;
        this.hint = hint;
        this.style = style;
        this.indexA = indexA;
        this.indexB = indexB;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // Kinds 0 to 2 have their own cases. Every other value goes to navRowWrapper, which reads
        // label and hint as String and style as a4.a_2.
        switch (kind) {
            case 0: {
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                return AdminScreensKt.statTileAt(title, (String) label, (String) hint, (c0.q_2) style, indexA, indexB, composer, flags);
            }
            case 1: {
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                return FarmScreensKt.renderNumField(title, (String) label, (a4.c_2) hint, (c0.q_2) style, indexA, indexB, composer, flags);
            }
            case 2: {
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                // Kind 2 is the only case that reads label as a List and both hint and style as
                // a4.c_2 callbacks.
                return PlumageKt.plumagePickerContent(title, (List) label, (a4.c_2) hint, (a4.c_2) style, indexA, indexB, composer, flags);
            }
            default:
                Q.n_2 composer = (Q.n_2) obj1;
                int flags = (Integer) obj2;
                return ThemeKt.navRowWrapper(title, (String) label, (String) hint, (a4.a_2) style, indexA, indexB, composer, flags);
        }
    }
}
