/*
 * Two constructors fix the kind through their parameter types. The one taking an a4.e_2 sets kind
 * 0 and targets AdminScreensKt.adminManagerAt. The one taking two a4.c_2 values sets kind 1 and
 * targets AdmissionScreensKt.recomposeMemberAdmissionList. The shared items, flag and index go to
 * either target, with the two invoke arguments appended.
 */
package de.ixmelix.eier;

import java.util.List;

// Composable restart callback for admin and admission lists; kind selects the list.
public final class ItemPredicateAction implements a4.e_2 {
    public final int kind;
    public final List items;
    public final boolean flag;
    public final a4.c_2 callback;
    public final M3.c_2 secondCallback;
    public final int index;

    public ItemPredicateAction(List items, boolean flag, a4.c_2 callback, a4.c_2 secondCallback, int index) {
        this.kind = 1;
        this.items = items;
        this.flag = flag;
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.index = index;
    }

    /**
     * The a4.e_2 action lands in secondCallback and the a4.c_2 lambda in callback, the reverse of
     * the parameter order. Case 0 relies on this when it casts secondCallback back to a4.e_2.
     */
    public ItemPredicateAction(List items, boolean flag, a4.e_2 action, a4.c_2 lambda, int index) {
        this.kind = 0;
        this.items = items;
        this.flag = flag;
        this.secondCallback = action;
        this.callback = lambda;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                Q.n_2 composer = (Q.n_2) arg1;
                int flags = (Integer) arg2;
                return AdminScreensKt.adminManagerAt(items, flag, (a4.e_2) secondCallback, callback, index, composer, flags);
            }
            // Only kinds 0 and 1 are ever set, so objects from the first constructor always reach
            // this branch.
            default:
                Q.n_2 composer = (Q.n_2) arg1;
                int flags = (Integer) arg2;
                return AdmissionScreensKt.recomposeMemberAdmissionList(items, flag, callback, (a4.c_2) secondCallback, index, composer, flags);
        }
    }
}
