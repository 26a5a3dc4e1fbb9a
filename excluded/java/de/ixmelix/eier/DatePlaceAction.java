/*
 * Zero-argument action for a date and a place: kind 0 calls openNewEntry, kind 1 startNewEntry,
 * and any other kind selectPlace, each with appState, date and place in that order.
 */
package de.ixmelix.eier;

import a4.a_2;

import java.time.LocalDate;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Funktion. */
public final class DatePlaceAction implements a_2 {

    public final int kind;

    public final AppState appState;

    public final LocalDate date;
    public final Place place;

    public DatePlaceAction(AppState appState, LocalDate date, Place place, int kind) {
        this.kind = kind;
        this.appState = appState;
        this.date = date;
        this.place = place;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1, including negative values, falls through to selectPlace.
        return switch (kind) {
            case 0 -> EntryScreensKt$DayScreen$2$1$1$1.openNewEntry(appState, date, place);
            case 1 -> MainActivityKt$DayPager$1$2.startNewEntry(appState, date, place);
            default -> MainActivityKt.selectPlace(appState, date, place);
        };
    }
}
