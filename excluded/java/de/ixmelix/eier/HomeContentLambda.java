/*
 * Captures eight values and, when invoked with one argument, passes them together with that
 * argument cast to z.o to MainActivityKt$HomeScreen$3.populateLazyColumn.
 */
package de.ixmelix.eier;

import B.O_2;

import a0.t_2;

import a4.a_2;
import a4.c_2;

import java.time.LocalDate;
import java.util.List;

public final class HomeContentLambda implements c_2 {
    public final O_2 scrollState;
    public final List items;
    public final AppState state;
    public final List entries;
    public final a_2 onClick;
    public final a_2 onLongClick;
    public final t_2 config;
    public final LocalDate date;

    /**
     * Parameters are not in field order: state comes first, entries follows the two a_2 callbacks,
     * and the LocalDate precedes the t_2, while invoke passes them in field order.
     */
    public HomeContentLambda(AppState state, O_2 list, List list2,
                             a_2 lifecycleBinding, a_2 exitEvent, List list3,
                             LocalDate modelListUiBinderProvider, t_2 observer) {
        super();
        this.scrollState = list;
        this.items = list2;
        this.state = state;
        this.entries = list3;
        this.onClick = lifecycleBinding;
        this.onLongClick = exitEvent;
        this.config = observer;
        this.date = modelListUiBinderProvider;
    }

    @Override
    public final Object invoke(Object value) {
        return MainActivityKt$HomeScreen$3.populateLazyColumn
                (scrollState, items, state, entries, onClick, onLongClick, config, date, (z.o) value);
    }
}
