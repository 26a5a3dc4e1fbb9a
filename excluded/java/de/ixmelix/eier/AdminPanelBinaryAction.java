/*
 * Holds sixteen admin panel values fixed at construction and hands them to
 * AdminScreensKt.adminContentAt on every invoke, with the two invoke arguments appended. Nothing
 * is changed after construction, so repeated invocations pass identical captured values.
 */
package de.ixmelix.eier;

import java.util.List;

// Composable restart callback forwarding the captured admin panel arguments.
public final class AdminPanelBinaryAction implements a4.e_2 {
    public final AppState appState;
    public final AdminRole adminRole;
    public final AdminStats stats;
    public final List items;
    public final List entries;
    public final String title;
    public final boolean enabled;
    public final a4.a_2 onDismiss;
    public final a4.e_2 content;
    public final a4.c_2 onA;
    public final a4.c_2 onB;
    public final a4.c_2 onC;
    public final a4.e_2 content2;
    public final a4.c_2 onD;
    public final int countA;
    public final int countB;

    /**
     * content and content2 have the same a4.e_2 type this class implements, so a nested callback
     * of this kind can be carried through unchanged.
     */
    public AdminPanelBinaryAction(AppState appState, AdminRole adminRole, AdminStats stats, List items, List entries, String title, boolean enabled, a4.a_2 onDismiss, a4.e_2 content, a4.c_2 onA, a4.c_2 onB, a4.c_2 onC, a4.e_2 content2, a4.c_2 onD, int countA, int countB) {
        this.appState = appState;
        this.adminRole = adminRole;
        this.stats = stats;
        this.items = items;
        this.entries = entries;
        this.title = title;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.content = content;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.content2 = content2;
        this.onD = onD;
        this.countA = countA;
        this.countB = countB;
    }

    /**
     * Casts the first argument to Q.n_2 and unboxes the second as Integer. Other types fail with
     * ClassCastException, and a null Integer throws NullPointerException.
     */
    @Override
    public final Object invoke(Object obj1, Object obj2) {
        Q.n_2 composer = (Q.n_2) obj1;
        int flags = (Integer) obj2;
        // Argument order mirrors field order, ending with countA, countB and then the two invoke
        // values.
        return AdminScreensKt.adminContentAt(appState, adminRole, stats, items, entries, title, enabled, onDismiss, content, onA, onB, onC, content2, onD, countA, countB, composer, flags);
    }
}
