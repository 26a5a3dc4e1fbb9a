/*
 * Bundles eight captured values and, on a no-argument invoke, hands them to one of three dialog or
 * screen handlers according to which constructor built the instance. Each constructor writes the
 * same eight fields but in a different order. The meaning of entry, extra and fifth therefore
 * depends on kind, and invoke casts them back accordingly.
 */
package de.ixmelix.eier;

import Q.Z_2;
import Q.b0_2;

import a0.q_2;

import a4.a_2;

import q4.e_2;

public final class EntryDialogAction implements a_2 {
    /**
     * Typed Object because it holds an Entry for kind 0, a DiaryEntry for kind 1 and a q4.e_2 for
     * kind 2.
     */
    public final Object entry;
    public final b0_2 first;
    public final AppState state;
    /**
     * extra holds an a_2 for kind 0, a Bird for kind 1 and a Z_2 for kind 2; fifth holds a b0_2,
     * an a0.q_2 and a b0_2 respectively.
     */
    public final Object extra;
    public final b0_2 second;
    public final b0_2 third;
    public final b0_2 fourth;
    public final Object fifth;
    // Selects which call invoke() dispatches to.
    public final int kind;

    public EntryDialogAction(b0_2 keyName, AppState state, Entry entry,
                             b0_2 screenName, b0_2 screenEntry,
                             b0_2 screenEntry2, a_2 onTakeEntry,
                             b0_2 onCancel) {
        super();
        this.kind = 0;
        this.first = keyName;
        this.state = state;
        this.entry = entry;
        this.second = screenName;
        this.third = screenEntry;
        this.fourth = screenEntry2;
        this.extra = onTakeEntry;
        this.fifth = onCancel;
    }

    /**
     * Here state comes first and the editor is stored in fifth rather than a b0_2 slot, so the
     * kind 1 branch passes fifth as its second argument.
     */
    public EntryDialogAction(AppState screenState, q_2 screenEditor,
                             DiaryEntry screenEntry,
                             b0_2 screenRelationFilter,
                             b0_2 screenRelationFilter2,
                             b0_2 screenRelationFilter3,
                             b0_2 onNotesChanged, Bird onExit) {
        super();
        this.kind = 1;
        this.state = screenState;
        this.fifth = screenEditor;
        this.entry = screenEntry;
        this.first = screenRelationFilter;
        this.second = screenRelationFilter2;
        this.third = screenRelationFilter3;
        this.fourth = onNotesChanged;
        this.extra = onExit;
    }

    /**
     * The q4.e_2 argument goes into entry, and the default branch reads it back from there as its
     * first argument.
     */
    public EntryDialogAction(e_2 nav, b0_2 onPickReportPlaceShowList,
                             b0_2 onBack, AppState state,
                             b0_2 onSubmitted, b0_2 onWithdrawalCreqShowHelp,
                             b0_2 onPickReceiptImage, Z_2 event) {
        super();
        this.kind = 2;
        this.entry = nav;
        this.first = onPickReportPlaceShowList;
        this.second = onBack;
        this.state = state;
        this.third = onSubmitted;
        this.fourth = onWithdrawalCreqShowHelp;
        this.fifth = onPickReceiptImage;
        this.extra = event;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = BrokenScreensKt$FreshBrokenDialog$1.invoke
                        (first, state, (Entry) entry, second, third, fourth,
                                (a_2) extra, (b0_2) fifth);
                break;
            case 1:
                result = DiaryKt$DiaryEditScreen$3.invoke
                        (state, (q_2) fifth, (DiaryEntry) entry, first, second,
                                third, fourth, (Bird) extra);
                break;
            default:
                result = AdminScreensKt.bugReportIntentActivityResultLauncher2(
                        (e_2) entry, first, second, state, third, fourth,
                        (b0_2) fifth, (Z_2) extra);
                break;
        }
        return result;
    }
}
