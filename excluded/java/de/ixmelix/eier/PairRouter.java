/*
 * Two-argument callback that calls one of three rendering functions again, using five bound values
 * plus the composer and an int supplied at call time. receiver, key, extra, transform and limit
 * are stored once. invoke casts receiver and extra to the types of the chosen function and
 * forwards the rest unchanged, composer and int last.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;
import a4.c_2;
import a4.e_2;

import java.time.LocalDate;

/** Zweiargumentiger Rueckruf, der eine Composable-Funktion mit den gebundenen Werten erneut aufruft; kind waehlt die Funktion. */
public final class PairRouter implements e_2 {

    public final Object receiver;
    public final String key;
    public final Object extra;
    public final c_2 transform;
    /**
     * Passed on as an int in the same position in every case; this class never reads its value.
     */
    public final int limit;
    public final int kind;

    public PairRouter(Object receiver, String key, Object extra, c_2 transform, int limit, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.key = key;
        this.extra = extra;
        this.transform = transform;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composer, Object flaeche) {
        switch (kind) {
            case 0: {
                n_2 composer1 = (n_2) composer;
                // Unboxing the second argument throws NullPointerException if it is null, and
                // ClassCastException if it is not an Integer; the other cases do the same.
                int stampede = (Integer) flaeche;
                return CatalogKt.showBreedPicker(((Db) receiver), key, (String) extra, transform, limit, composer1, stampede);
            }
            case 1: {
                n_2 composer1 = (n_2) composer;
                int stampede = (Integer) flaeche;
                return FarmScreensKt.renderDateField(((AppState) receiver), key, (LocalDate) extra, transform, limit, composer1, stampede);
            }
            default: {
                n_2 composer1 = (n_2) composer;
                int stampede = (Integer) flaeche;
                return FarmScreensKt.renderListScreen(((AppState) receiver), key, (a_2) extra, transform, limit, composer1, stampede);
            }
        }
    }
}
