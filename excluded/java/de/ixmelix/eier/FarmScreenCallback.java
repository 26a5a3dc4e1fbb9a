/*
 * Links a lazy list builder to FarmScreensKt.addStockItems. The constructor captures two lists,
 * the app state, a mutable item list, a source reference, a date, a place and two state holders.
 * invoke receives a Change argument and passes all ten values on in a single call.
 */
package de.ixmelix.eier;

import kotlin.jvm.functions.Function1;

import lazy.Change;

import runtime.BooleanState;
import runtime.SourceRef;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Lambda that forwards its captured values and its argument to {@code FarmScreensKt.addStockItems}. */
public final class FarmScreenCallback implements Function1 {

    public final List firstList;
    public final List secondList;
    public final AppState state;
    /**
     * Typed List but assigned only from the ArrayList parameter, which is why the downcast in
     * invoke holds.
     */
    public final List items;
    public final SourceRef holder;
    public final LocalDate date;
    public final Place place;
    public final BooleanState filter;
    public final BooleanState selection;

    public FarmScreenCallback(List firstList,
            List secondList,
            AppState state,
            ArrayList items,
            SourceRef holder,
            LocalDate date,
            Place place,
            BooleanState filter,
            BooleanState selection) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.state = state;
        this.items = items;
        this.holder = holder;
        this.date = date;
        this.place = place;
        this.filter = filter;
        this.selection = selection;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument must be a Change. Any other type fails at this cast before addStockItems
        // runs.
        Change list = (Change) arg;
        return FarmScreensKt.addStockItems(firstList, secondList, state, (ArrayList) items, holder, date, place, filter, selection, list);
    }
}
