/*
 * Holds three untyped values plus two ints and, when invoke is called with two arguments, forwards
 * them to one of seven screen-level functions picked by kind. The three values are only cast when
 * invoke runs, so the constructor accepts any objects. A value that does not match the chosen kind
 * surfaces as a ClassCastException from invoke rather than at construction.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;
import a4.c_2;
import a4.e_2;

import java.util.List;
import java.util.Map;

public final class ContentLambda implements e_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;
    // Selects which call invoke() dispatches to.
    public final int kind;

    /**
     * The first int becomes flags and the second becomes kind, so new ContentLambda(0, 3, list,
     * "x", c) stores kind 3 and flags 0 and later calls renderChips with a List, a String and a
     * c_2.
     */
    public ContentLambda(int changed, int formatVersion, Object first, Object second,
                         Object third) {
        super();
        this.kind = formatVersion;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Object result;
        // Every branch casts the first invoke argument to n_2 and unboxes the second as an
        // Integer, so a null second argument throws NullPointerException before any target runs.
        switch (this.kind) {
            case 0:
                result = AdminScreensKt.bugReportDetailView((AppState) first, (BugReport) second, (a_2) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 1:
                result = BrokenScreensKt.brokenWithdrawLabelColor((AppState) first, (Entry) second, (a_2) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 2:
                result = DiaryKt.invokeDiaryEditScreen((AppState) first, (DiaryEntry) second, (Bird) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 3:
                result = FarmScreensKt.renderChips((List) first, (String) second, (c_2) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 4:
                result = FarmScreensKt.renderCostOverview((List) first, (List) second, (Map) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            case 5:
                result = ThemeKt.emptyStateWrapper((String) first, (String) second, (String) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
            // Any kind outside 0 to 5, negative values included, lands here and needs an AppState,
            // an UpdateInfo and an a_2.
            default:
                result = UpdateScreensKt.recomposeUpdateFlow((AppState) first, (UpdateInfo) second, (a_2) third, flags, (n_2) composer, ((Integer) changed).intValue());
                break;
        }
        return result;
    }
}
