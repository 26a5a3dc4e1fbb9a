/*
 * Stores the arguments of a card or row call and replays them on each two-argument invoke. Kind 0
 * calls restartBelegCard, and any other kind calls restartBelegRow, with the same stored values
 * followed by the two invoke arguments.
 */
package de.ixmelix.eier;

import Q.n_2;

import a4.a_2;

/** Lambda-Klasse: {@code kind} wählt die aufgerufene Composable-Funktion. */
public final class BelegCallback implements a4.e_2 {

    public final int kind;

    public final AppState appState;
    public final Beleg beleg;
    public final boolean flag;
    public final a_2 callback;
    public final int index;

    public BelegCallback(
        AppState appState,
        Beleg beleg,
        boolean flag,
        a_2 callback,
        int index,
        int kind
    ){
        this.kind = kind;
        this.appState = appState;
        this.beleg = beleg;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        // Both branches unbox the second invoke argument from Integer, so a null or non-Integer
        // value throws before either target runs.
        return switch (kind) {
            case 0 -> BelegeScreensKt.restartBelegCard(
                appState, beleg, flag, callback, index,
                (n_2) obj, ((Integer) changedObj).intValue());
            default -> BelegeScreensKt.restartBelegRow(
                appState, beleg, flag, callback, index,
                (n_2) obj, ((Integer) changedObj).intValue());
        };
    }
}
