/*
 * Captures seventeen form values at construction and, on each invoke, passes them unchanged and in
 * declaration order to AdminScreensKt.bugReportContentAt. The two invoke arguments are appended
 * after them. Every field is final and set once, so repeated calls always see the same captured
 * values.
 */
package de.ixmelix.eier;

import java.io.File;
import java.util.List;

// Composable restart callback forwarding the captured form arguments.
public final class AdminFormAction implements a4.e_2 {
    public final AppState appState;
    public final String label;
    public final a4.c_2 onChange;
    public final boolean enabled;
    public final a4.c_2 onSave;
    public final String title;
    public final AppMeta meta;
    public final File file;
    public final a4.a_2 onDismiss;
    public final a4.a_2 onConfirm;
    public final boolean flag;
    public final String subtitle;
    public final boolean secondFlag;
    public final List items;
    public final a4.a_2 onOther;
    public final int countA;
    public final int countB;

    /**
     * Arguments are stored as given with no checks. A null reference is kept and only reaches
     * bugReportContentAt when invoke runs.
     */
    public AdminFormAction(AppState appState, String label, a4.c_2 onChange, boolean enabled, a4.c_2 onSave, String title, AppMeta meta, File file, a4.a_2 onDismiss, a4.a_2 onConfirm, boolean flag, String subtitle, boolean secondFlag, List items, a4.a_2 onOther, int countA, int countB) {
        this.appState = appState;
        this.label = label;
        this.onChange = onChange;
        this.enabled = enabled;
        this.onSave = onSave;
        this.title = title;
        this.meta = meta;
        this.file = file;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.flag = flag;
        this.subtitle = subtitle;
        this.secondFlag = secondFlag;
        this.items = items;
        this.onOther = onOther;
        this.countA = countA;
        this.countB = countB;
    }

    /**
     * The first argument must be a Q.n_2 and the second a non-null Integer. A wrong type throws
     * ClassCastException, and a null second argument throws NullPointerException on unboxing.
     */
    @Override
    public final Object invoke(Object obj1, Object obj2) {
        Q.n_2 composer = (Q.n_2) obj1;
        int flags = (Integer) obj2;
        // countA and countB come after the other captured values and before the two invoke values,
        // so the call ends with the captured counts followed by the caller's arguments.
        return AdminScreensKt.bugReportContentAt(appState, label, onChange, enabled, onSave, title, meta, file, onDismiss, onConfirm, flag, subtitle, secondFlag, items, onOther, countA, countB, composer, flags);
    }
}
